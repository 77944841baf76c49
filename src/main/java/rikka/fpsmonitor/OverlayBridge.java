package rikka.fpsmonitor;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Observer;

import rikka.fpsmonitor.component.overlay.CompatibilityModeOverlayService;

/**
 * Runs the app's own overlay service while the connected service is in compatibility mode, and
 * stops it otherwise.
 */
public final class OverlayBridge implements Observer<FpsMonitorManager.MonitorConfig> {

    public final Context context;

    public OverlayBridge(Context context) {
        this.context = context;
    }

    @Override
    public void onChanged(FpsMonitorManager.MonitorConfig config) {
        Intent intent = new Intent(context, CompatibilityModeOverlayService.class);
        if (FpsMonitorManager.connected && config.compatModeEnabled) {
            context.startForegroundService(intent);
        } else {
            context.stopService(intent);
        }
    }
}
