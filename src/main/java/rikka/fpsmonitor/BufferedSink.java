package rikka.fpsmonitor;

/** A sink that buffers what is written to it. */
public interface BufferedSink {
    BufferedSink write(byte[] source, int offset, int byteCount);

    BufferedSink writeByte(int b);

    /** Writes all bytes of the source buffer. */
    default BufferedSink writeAll(Buffer source) {
        byte[] bytes = source.readByteArray();
        return write(bytes, 0, bytes.length);
    }
}
