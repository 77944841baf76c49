package rikka.fpsmonitor;

/** Told the outcome of {@link Call2#enqueue}. */
public interface ResponseCallback<T> {
}
