/*
 * Declares one no-argument update method with no return value.
 */
package rikka.fpsmonitor;

public interface Updatable {
    void update();
}
