package rikka.fpsmonitor;

import android.app.ActivityThread;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers the battery receiver on the process's system context the first time and returns the
 * sticky intent of the filter on every call (null when there is none).
 */
public final class BatteryIntents {

    private static boolean registered;

    public static synchronized Intent register(IntentFilter filter, BroadcastReceiver receiver) {
        Context context = ActivityThread.currentActivityThread().getSystemContext();
        if (!registered) {
            registered = true;
            return context.registerReceiver(receiver, filter);
        }
        return context.registerReceiver(null, filter);
    }

    private BatteryIntents() {
    }
}
