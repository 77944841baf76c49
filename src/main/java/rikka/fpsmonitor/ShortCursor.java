package rikka.fpsmonitor;

/**
 * A cursor on one unsigned 16-bit value of a record FlatBuffer.
 */
public class ShortCursor extends BufferCursor {

    public final int value() {
        return buffer.getShort(offset) & 0xFFFF;
    }
}
