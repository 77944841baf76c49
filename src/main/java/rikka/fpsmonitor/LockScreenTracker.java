/*
 * Keeps the latest lock-screen state in static fields, which the KeyguardManager listener updates,
 * and forwards each change to the registered callback.
 */
package rikka.fpsmonitor;

import android.app.KeyguardManager;

/**
 * Whether the lock screen is showing (API 33: KeyguardManager's locked-state listener).
 */
public final class LockScreenTracker {

    public static volatile boolean locked;

    public static volatile KeyguardCallback callback;

    public static final KeyguardManager.KeyguardLockedStateListener listener = isLocked -> {
        locked = isLocked;
        // Read once into a local, so a callback cleared by another thread between the null check
        // and the call is never dereferenced.
        KeyguardCallback cb = callback;
        if (cb != null) {
            cb.onLockedChanged(isLocked);
        }
    };

    private LockScreenTracker() {
    }
}
