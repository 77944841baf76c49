package rikka.fpsmonitor;

/** The handle passed to a {@link Listener} when it is attached and detached. */
public interface ListenerHandle {
}
