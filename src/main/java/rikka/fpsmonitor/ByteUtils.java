package rikka.fpsmonitor;

/** Byte helpers. */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** An empty array shared by every caller. */
    public static final byte[] sharedBytes = new byte[0];
}
