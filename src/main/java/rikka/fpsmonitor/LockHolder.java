/*
 * Holds a single static object that callers can synchronize on.
 */
package rikka.fpsmonitor;

public final class LockHolder {

    public static final Object lock = new Object();
}
