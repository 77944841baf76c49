/*
 * Extends StateView<S> with a copy that returns another holder of the same state type, and with
 * access to its StateConfig.
 */
package rikka.fpsmonitor;

public interface StateHolder<S> extends StateView<S> {
    StateHolder<S> copy();

    StateConfig getConfig();
}
