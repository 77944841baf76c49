/*
 * Declares a final Observer implementation that adds no members of its own.
 */
package rikka.fpsmonitor;

public final class EmptyCallback implements Observer {
}
