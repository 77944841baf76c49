package rikka.fpsmonitor;

/** Base contract of {@link CancellableParent}. */
public interface JobElement {
}
