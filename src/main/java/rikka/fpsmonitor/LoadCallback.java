package rikka.fpsmonitor;

/** Told that a load failed. */
public interface LoadCallback {
    void onFailed(Throwable error);
}
