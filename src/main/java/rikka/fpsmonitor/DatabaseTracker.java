package rikka.fpsmonitor;

/** Tracks the tables of a {@link DatabaseBase} that changed. */
public class DatabaseTracker {
}
