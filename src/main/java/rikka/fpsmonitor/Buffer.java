package rikka.fpsmonitor;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Bytes held in memory, read from the front and written at the end; size is how many are held. */
public class Buffer implements BufferedSink {
    /** The size of one segment; see {@link #completeSegmentByteCount()}. */
    public static final int SEGMENT_SIZE = 8192;

    public byte[] data = new byte[0];
    public long size;

    /** The bytes held in complete segments, which can be written on at once. */
    public long completeSegmentByteCount() {
        return size / SEGMENT_SIZE * SEGMENT_SIZE;
    }

    @Override
    public BufferedSink write(byte[] source, int offset, int byteCount) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(data, 0, (int) size);
        out.write(source, offset, byteCount);
        data = out.toByteArray();
        size = data.length;
        return this;
    }

    /** Moves byteCount bytes from the front of source to the end of this buffer. */
    public void write(Buffer source, long byteCount) {
        write(source.data, 0, (int) byteCount);
        source.skip(byteCount);
    }

    /** Moves up to byteCount bytes to sink; returns how many, or -1 when empty. */
    public long read(Buffer sink, long byteCount) {
        if (size == 0) {
            return -1L;
        }
        long count = Math.min(byteCount, size);
        sink.write(this, count);
        return count;
    }

    public int write(ByteBuffer source) {
        int count = source.remaining();
        byte[] bytes = new byte[count];
        source.get(bytes);
        write(bytes, 0, count);
        return count;
    }

    public void writeUtf8(String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        write(bytes, 0, bytes.length);
    }

    /** Writes one byte. */
    @Override
    public BufferedSink writeByte(int b) {
        return write(new byte[]{(byte) b}, 0, 1);
    }

    /** Writes two bytes, big-endian. */
    public void writeShort(int s) {
        write(new byte[]{(byte) (s >>> 8), (byte) s}, 0, 2);
    }

    /** Writes four bytes, big-endian. */
    public void writeInt(int i) {
        write(new byte[]{(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i}, 0, 4);
    }

    /** Writes the number in decimal digits. */
    public void writeDecimalLong(long v) {
        writeUtf8(Long.toString(v));
    }

    /** Writes the number in hexadecimal digits, unsigned. */
    public void writeHexadecimalUnsignedLong(long v) {
        writeUtf8(Long.toHexString(v));
    }

    /** Takes all bytes held, leaving the buffer empty. */
    public byte[] readByteArray() {
        byte[] result = data;
        skip(size);
        return result;
    }

    /** Drops byteCount bytes from the front. */
    public void skip(long byteCount) {
        byte[] rest = new byte[(int) (size - byteCount)];
        System.arraycopy(data, (int) byteCount, rest, 0, rest.length);
        data = rest;
        size = rest.length;
    }
}
