package rikka.fpsmonitor;

/** Constants shared by the HTTP classes. */
public final class Util {
    private Util() {
    }

    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    /** Names the threads of the HTTP client. */
    public static final String NAME = "OkHttp";
}
