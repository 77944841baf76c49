/*
 * Declares two boolean queries, one for active and one for ready.
 */
package rikka.fpsmonitor;

public interface BooleanState {
    boolean isActive();
    boolean isReady();
}
