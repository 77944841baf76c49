/*
 * Adds start, stop and release hooks to BaseCallbacks, each an empty default, so implementers
 * override only what they need.
 */
package rikka.fpsmonitor;

public interface ServiceCallbacks extends BaseCallbacks {

    default void onStart() {
    }

    default void onStop() {
    }

    default void onRelease() {
    }
}
