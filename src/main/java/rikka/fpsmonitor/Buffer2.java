package rikka.fpsmonitor;

import java.io.ByteArrayOutputStream;

/** Bytes written in memory; size is how many are held. */
public class Buffer2 implements BufferedSink {
    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public long size;

    @Override
    public BufferedSink write(byte[] source, int offset, int byteCount) {
        bytes.write(source, offset, byteCount);
        size += byteCount;
        return this;
    }

    @Override
    public BufferedSink writeByte(int b) {
        bytes.write(b);
        size++;
        return this;
    }

    /** Takes all bytes held, leaving the buffer empty. */
    public byte[] readByteArray() {
        byte[] result = bytes.toByteArray();
        bytes.reset();
        size = 0;
        return result;
    }
}
