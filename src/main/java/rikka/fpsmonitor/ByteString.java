package rikka.fpsmonitor;

/** An immutable sequence of bytes. */
public class ByteString {
    public final byte[] data;

    public ByteString(byte[] data) {
        this.data = data;
    }

    /** The number of bytes. */
    public int b() {
        return data.length;
    }

    /** Writes the first byteCount bytes to the buffer. */
    public void k(Buffer buffer, int byteCount) {
        buffer.write(data, 0, byteCount);
    }
}
