/*
 * Single-method contract reporting whether an object is ready for use.
 */
package rikka.fpsmonitor;

public interface Readiness {
    boolean isReady();
}
