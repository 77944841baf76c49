package rikka.fpsmonitor;

import android.util.Log;

/**
 * The fragment library's log switch, which FragmentManager keeps package-private: a level is
 * logged when the "FragmentManager" tag allows it (nothing here turns on the library's debug flag).
 */
public final class FragmentRegistry {

    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    private FragmentRegistry() {
    }
}
