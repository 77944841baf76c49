/*
 * Contract for objects that can return a copy of themselves through copy().
 */
package rikka.fpsmonitor;

public interface Copyable {
    Copyable copy();
}
