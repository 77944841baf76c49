package rikka.fpsmonitor;

/** Marker type that {@link EmptyCallback} implements. */
public interface Observer {
}
