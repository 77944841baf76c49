package rikka.fpsmonitor;

/** The value of work that gives no result. */
public final class NoResult {
}
