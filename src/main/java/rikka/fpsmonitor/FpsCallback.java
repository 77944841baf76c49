/*
 * Receives state pushed by the monitor service over Binder and copies it into the static fields
 * and LiveData holders of FpsMonitorManager. onBindResult checks the protocol version first. On a
 * match it loads config, filters, overlay state and a read-only shared-memory buffer in one pass.
 * Later, onConfigChanged, onFiltersChanged and onOverlayChanged deliver single updates through the
 * same helpers. Calls may arrive off the main thread, so values go out through postValue and
 * listener loops are posted to the main Handler. A version mismatch applies nothing; it removes
 * the running Shizuku user service and schedules bindService again.
 */
package rikka.fpsmonitor;

import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.system.ErrnoException;
import android.util.Log;

import java.nio.ByteOrder;

import moe.shizuku.server.IShizukuService;

public final class FpsCallback extends IStateCallback.Stub {

    /**
     * Overwrites every field of the single shared MonitorConfig in place, then posts that same
     * instance, so observers get back the object they already hold, now changed. A key missing
     * from the Bundle yields false or 0 from the Bundle getters, not the MonitorConfig defaults. A
     * null Bundle leaves config untouched.
     */
    public static void applyConfig(Bundle config) {
        if (config == null) return;
        FpsMonitorManager.MonitorConfig c = FpsMonitorManager.config;
        c.showOverlay = config.getBoolean("a");
        c.skinTemperatureEnabled = config.getBoolean("a6");
        c.extraTextEnabled = config.getBoolean("b");
        c.currentEnabled = config.getBoolean("c");
        c.fpsEnabled = config.getBoolean("d");
        c.frameTimeEnabled = config.getBoolean("a2");
        c.cpuUsageEnabled = config.getBoolean("a7");
        c.cpuTemperatureEnabled = config.getBoolean("a3");
        c.gpuTemperatureEnabled = config.getBoolean("a4");
        c.batteryTemperatureEnabled = config.getBoolean("a5");
        // Read as a char and widened to int, so the stored value lies in 0 to 65535.
        c.textSize = config.getChar("e");
        c.textColor = config.getInt("a8");
        c.horizontalPadding = config.getInt("f");
        c.verticalPadding = config.getInt("g");
        c.gravity = config.getInt("a1");
        c.backgroundEnabled = config.getBoolean("a9");
        c.backgroundColor = config.getInt("a10");
        c.netTxEnabled = config.getBoolean("a12");
        c.netRxEnabled = config.getBoolean("a11");
        c.hideFromCaptures = config.getBoolean("a13");
        c.voltageEnabled = config.getBoolean("a14");
        c.powerEnabled = config.getBoolean("a15");
        c.framePowerEnabled = config.getBoolean("a16");
        c.batteryPowerEnabled = config.getBoolean("a17");
        c.showOnLockScreen = config.getBoolean("a18");
        c.compatModeEnabled = config.getBoolean("a19");
        c.cpuFrequencyEnabled = config.getBoolean("a20");
        FpsMonitorManager.configState.postValue(c);
    }

    /**
     * Publishes each filter entry to its own LiveData. postValue makes this callable from a Binder
     * thread, and if several posts land before the main thread runs, observers see only the last
     * value of each. FpsMonitorManager.applyFilters reads these values back.
     */
    public static void applyFilterState(Bundle filters) {
        if (filters == null) return;
        FpsMonitorManager.recordsEnabled.postValue(filters.getBoolean("a"));
        FpsMonitorManager.includeAllGames.postValue(filters.getBoolean("b"));
        FpsMonitorManager.includedPackages.postValue(filters.getStringArrayList("c"));
        FpsMonitorManager.excludedPackages.postValue(filters.getStringArrayList("d"));
    }

    @Override
    public void onFiltersChanged(Bundle filters) {
        applyFilterState(filters);
    }

    @Override
    public void onConfigChanged(Bundle config) {
        applyConfig(config);
    }

    @Override
    public void onOverlayChanged(Bundle state) {
        // Mutates the shared OverlayState and reposts the same object, as applyConfig does with
        // MonitorConfig.
        FpsMonitorManager.overlayState.showItemNames = state.getBoolean("a");
        FpsMonitorManager.overlayStateLive.postValue(FpsMonitorManager.overlayState);
    }

    @Override
    public void onBindResult(Bundle info) {
        // Becomes -1 when the Bundle has no version entry, which also fails the check below.
        FpsMonitorManager.serviceVersion = info.getInt("a", -1);
        // 23 is the same number this client passes to registerCallback in onServiceConnected; any
        // other reported value takes the removal-and-rebind path.
        if (FpsMonitorManager.serviceVersion != 23) {
            FpsMonitorManager.connecting.postValue(true);
            // Version mismatch: remove the running user service and bind again
            ShizukuClient.UserServiceArgs args = FpsMonitorManager.serviceArgs;
            try {
                IShizukuService shizukuService = ShizukuClient.requireService();
                Bundle removeArgs = new Bundle();
                // Component and optional tag come from serviceArgs, so the removal names the same
                // user service that bindService adds.
                removeArgs.putParcelable("shizuku:user-service-arg-component", args.component);
                String tag = args.tag;
                if (tag != null)
                    removeArgs.putString("shizuku:user-service-arg-tag", tag);
                removeArgs.putBoolean("shizuku:user-service-remove", true);
                shizukuService.removeUserService(null, removeArgs);
            } catch (RemoteException e) {
                // A failed removal is rethrown unchecked and leaves this callback before the
                // rebind is scheduled.
                throw new RuntimeException(e);
            }
            // Rebinding waits 1000 ms on the main Handler; connecting stays true until a later
            // onBindResult with the matching version posts false.
            MainHandler.get().postDelayed(FpsMonitorManager::bindService, 1000);
            return;
        }
        FpsMonitorManager.connecting.postValue(false);
        FpsMonitorManager.connected = true;
        // On the main thread, show listeners run right here, before the config, filters and shared
        // memory below are applied; from any other thread they are posted and run later.
        if (Looper.myLooper() == Looper.getMainLooper())
            for (var showListener : FpsMonitorManager.showListeners)
                showListener.onShow();
        else
            MainHandler.get().post(() -> {
                for (var showListener : FpsMonitorManager.showListeners)
                    showListener.onShow();
                FpsMonitorManager.connected = true;
            });
        FpsMonitorManager.connected = true;
        applyConfig(info.getBundle("b"));
        applyFilterState(info.getBundle("c"));
        Bundle state = info.getBundle("f");
        FpsMonitorManager.overlayState.showItemNames = state.getBoolean("a");
        FpsMonitorManager.overlayStateLive.postValue(FpsMonitorManager.overlayState);
        // When the service sends no shared memory, sharedMemory becomes null and sharedBuffer is
        // not reassigned.
        SharedMemory memory = info.getParcelable("d");
        FpsMonitorManager.sharedMemory = memory;
        if (FpsMonitorManager.sharedMemory != null)
            try {
                // The view is read-only and set to little-endian, so later multi-byte reads decode
                // in that order; a failed mapping is only logged.
                FpsMonitorManager.sharedBuffer = FpsMonitorManager.sharedMemory.mapReadOnly();
                FpsMonitorManager.sharedBuffer.order(ByteOrder.LITTLE_ENDIAN);
            } catch (ErrnoException e) {
                Log.e("FpsMonitorManager", "mapReadOnly", e);
            }
        // Defaults to false when the Bundle has no such entry.
        FpsMonitorManager.dataReady = info.getBoolean("e", false);
    }


    @Override
    public void onSessionEnded(Bundle data) {
        // Only the presence of data matters; record listeners are told on the main thread, with no
        // session detail passed to them.
        if (data == null) return;
        MainHandler.get().post(() -> {
            for (var recordListener : FpsMonitorManager.recordListeners)
                recordListener.onRecordChanged();
        });
    }

}
