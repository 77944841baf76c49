/*
 * Mutable pairing of a ByteBuffer with the offset where a read starts.
 */
package rikka.fpsmonitor;

import java.nio.ByteBuffer;

public class BufferCursor {
    public int offset;
    public ByteBuffer buffer;
}
