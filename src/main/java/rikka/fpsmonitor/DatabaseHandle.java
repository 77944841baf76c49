package rikka.fpsmonitor;

/** The open database of a {@link DatabaseBase}. */
public interface DatabaseHandle {
}
