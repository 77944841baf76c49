/*
 * Holds one shared Throwable whose message is "No error", so callers can compare against this
 * single instance.
 */
package rikka.fpsmonitor;

public final class NoError {
    public static final Throwable NO_ERROR = new Throwable("No error");
}
