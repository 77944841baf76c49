package rikka.fpsmonitor;

/** An immutable sequence of bytes. */
public class ByteString {
    public final byte[] data;

    public ByteString(byte[] data) {
        this.data = data;
    }

    /** The number of bytes. */
    public int size() {
        return data.length;
    }

    /** Writes the first byteCount bytes to the buffer. */
    public void write(Buffer buffer, int byteCount) {
        buffer.write(data, 0, byteCount);
    }
}
