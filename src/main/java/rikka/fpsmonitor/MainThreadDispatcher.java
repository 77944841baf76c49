package rikka.fpsmonitor;

/** Dispatches to the main thread; {@link #getImmediate()} runs there at once when already on it. */
public abstract class MainThreadDispatcher {
    public abstract MainThreadDispatcher getImmediate();
}
