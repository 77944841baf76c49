package rikka.fpsmonitor;

/** A piece of a {@link SegmentedBuffer}: bytes readable from pos up to limit. */
public final class BufferSegment {
    public final byte[] data;
    public int pos;
    public int limit;
    public BufferSegment next;

    public BufferSegment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
    }

    /** Unlinks this segment and returns the one after it, or null. */
    public BufferSegment pop() {
        BufferSegment result = next;
        next = null;
        return result;
    }
}
