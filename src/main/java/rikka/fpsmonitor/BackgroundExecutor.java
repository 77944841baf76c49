package rikka.fpsmonitor;

/** Runs delayed work on a background thread. */
public final class BackgroundExecutor implements DelaySupport {
    public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private BackgroundExecutor() {
    }
}
