package rikka.fpsmonitor;

/**
 * Has no members. Implementing it adds no methods.
 */
public interface Marker {
}
