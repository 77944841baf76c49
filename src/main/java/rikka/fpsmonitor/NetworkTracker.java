package rikka.fpsmonitor;

/**
 * The total bytes received and sent at the previous frame; -1 until the first sample after the
 * item was switched on.
 */
public final class NetworkTracker {

    public static long lastRxBytes = -1L;
    public static long lastTxBytes = -1L;

    private NetworkTracker() {
    }
}
