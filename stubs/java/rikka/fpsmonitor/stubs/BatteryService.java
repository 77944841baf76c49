/*
 * Stand-in for the system's battery service, which this host lacks: the battery properties
 * registrar (IBatteryPropertiesRegistrar, the service "batteryproperties" that FpsMonitorService
 * reaches through ServiceManager; Robolectric serves there only a proxy answering zero) and the
 * sticky ACTION_BATTERY_CHANGED broadcast. It states one battery with what the service reads of
 * it: a run sets its plug, current, voltage and temperature with set(), which also sends the sticky
 * broadcast (plugged, voltage, temperature), as the system's battery service does on each change;
 * getProperty answers the current (µA, negative while discharging) from that state. Other
 * properties are not supported.
 *
 * There is one battery per process, because the service caches the binder once it has found it.
 * A run registers it under "batteryproperties" (in a Robolectric test:
 * ShadowServiceManager.addBinderService("batteryproperties", IBatteryPropertiesRegistrar.class,
 * BatteryService.get().service)).
 */
package rikka.fpsmonitor.stubs;

import android.app.ActivityThread;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.BatteryProperty;
import android.os.IBatteryPropertiesRegistrar;

public final class BatteryService {

    private static final BatteryService INSTANCE = new BatteryService();

    public static BatteryService get() {
        return INSTANCE;
    }

    /** The registrar to register under "batteryproperties". */
    public final IBatteryPropertiesRegistrar service = new IBatteryPropertiesRegistrar.Stub() {
        @Override
        public int getProperty(int id, BatteryProperty property) {
            synchronized (BatteryService.this) {
                switch (id) {
                    case BatteryManager.BATTERY_PROPERTY_CURRENT_NOW:
                        property.setLong(currentMicroA);
                        return 0;
                    default:
                        property.setLong(Long.MIN_VALUE);
                        return -1;
                }
            }
        }

        @Override
        public void scheduleUpdate() {
            sendChanged();
        }
    };

    private int plugged;
    private int currentMicroA;
    private int voltageMilliV;
    private int temperatureTenths;

    private BatteryService() {
    }

    /**
     * The battery now: plugged one of BatteryManager.BATTERY_PLUGGED_* or 0, current in µA
     * (negative while discharging), voltage in mV, temperature in tenths of °C.
     */
    public void set(int plugged, int currentMicroA, int voltageMilliV, int temperatureTenths) {
        synchronized (this) {
            this.plugged = plugged;
            this.currentMicroA = currentMicroA;
            this.voltageMilliV = voltageMilliV;
            this.temperatureTenths = temperatureTenths;
        }
        sendChanged();
    }

    private void sendChanged() {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        synchronized (this) {
            intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
            intent.putExtra(BatteryManager.EXTRA_VOLTAGE, voltageMilliV);
            intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperatureTenths);
        }
        ActivityThread.currentApplication().sendStickyBroadcast(intent);
    }
}
