package rikka.fpsmonitor;

/** A queue of pending work, as held by {@link CallbackQueue}. */
public interface Queue<T> {
}
