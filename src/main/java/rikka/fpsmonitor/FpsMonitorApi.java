package rikka.fpsmonitor;

/**
 * The app's own API on the API server (FpsMonitorApplication's pinned client); nothing calls it.
 */
public interface FpsMonitorApi {
}
