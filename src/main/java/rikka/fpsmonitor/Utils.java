package rikka.fpsmonitor;

/** Argument checks. */
public final class Utils {
    private Utils() {
    }

    /** Throws if offset and byteCount do not lie within size. */
    public static void checkRange(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
