package rikka.fpsmonitor;

/** Base contract of {@link StateHolder}. */
public interface StateView<S> {
}
