package rikka.fpsmonitor;

/** Holds the main-thread dispatcher, null until one is set. */
public final class MainDispatcherHolder {
    private MainDispatcherHolder() {
    }

    public static MainThreadDispatcher dispatcher;
}
