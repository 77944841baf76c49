package rikka.fpsmonitor;

/** A point to resume after a suspension; {@link #b()} gives the context it runs in. */
public interface Continuation<T> {
    ExecutionContext b();
}
