package rikka.fpsmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The last battery figures the service read: plugged, voltage (mV), temperature (tenths of °C)
 * from the sticky ACTION_BATTERY_CHANGED, current (µA) from the battery properties service.
 * Integer.MIN_VALUE means unknown.
 */
public final class BatteryState {

    public static volatile boolean plugged;
    public static volatile int voltage = Integer.MIN_VALUE;
    public static volatile int temperature = Integer.MIN_VALUE;
    public static volatile int current = Integer.MIN_VALUE;

    public static final IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    /** Keeps the figures current between the service's reads. */
    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            plugged = intent.getIntExtra("plugged", 0) != 0;
            voltage = intent.getIntExtra("voltage", 0);
            temperature = intent.getIntExtra("temperature", 0);
        }
    };

    private BatteryState() {
    }
}
