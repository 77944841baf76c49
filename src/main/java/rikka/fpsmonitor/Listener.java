/*
 * A callback pair told when a ListenerHandle is attached and detached.
 */
package rikka.fpsmonitor;

public interface Listener {
    void onAttached(ListenerHandle listener);
    void onDetached(ListenerHandle listener);
}
