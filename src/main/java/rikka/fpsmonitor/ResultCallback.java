package rikka.fpsmonitor;

/** Receives one result. */
public abstract class ResultCallback<T> {
    public abstract void onResult(T result);
}
