package rikka.fpsmonitor;

/** Bytes held in a chain of segments; size is the number of readable bytes. */
public class SegmentedBuffer {
    public BufferSegment head;
    public long size;
}
