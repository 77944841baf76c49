package rikka.fpsmonitor;

/**
 * Marker of the lifecycle callback interfaces ({@link ServiceCallbacks}).
 */
public interface BaseCallbacks {
}
