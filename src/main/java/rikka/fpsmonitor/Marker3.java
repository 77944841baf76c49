/*
 * Empty interface with no members; implementing it adds nothing but the type.
 */
package rikka.fpsmonitor;

public interface Marker3 {}
