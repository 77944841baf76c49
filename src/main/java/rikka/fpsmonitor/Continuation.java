package rikka.fpsmonitor;

/** A point to resume after a suspension; {@link #getContext()} gives the context it runs in. */
public interface Continuation<T> {
    CoroutineContext getContext();
}
