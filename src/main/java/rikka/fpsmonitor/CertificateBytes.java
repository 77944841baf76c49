package rikka.fpsmonitor;

import java.util.Locale;

/**
 * Small shared helpers. {@link #bytes} is the API server's pinned certificate; it is not part of
 * this project, so it is empty and the client takes the plain endpoint.
 */
public final class CertificateBytes {

    public static final byte[] bytes = new byte[0];

    public static int round(float value) {
        return Math.round(value);
    }

    public static int roundToInt(float value) {
        return Math.round(value);
    }

    public static String formatDecimal(Float value, int digits) {
        return String.format(Locale.ROOT, "%." + digits + "f", value);
    }

    public static String identityHashHex(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
}
