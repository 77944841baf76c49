/*
 * Observer that reapplies the current monitor settings to the compatibility-mode overlay each time
 * it is notified. The notified value is ignored; settings come from FpsMonitorManager.configState,
 * and nothing is changed when there is no config or the renderer is not ready. Text, visibility,
 * padding, gravity, background and capture flags go to the renderer window, per-metric switches go
 * to the shared OverlayController.items list, and service.updateOverlay runs last in every case.
 */
package rikka.fpsmonitor;

import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import rikka.fpsmonitor.component.overlay.CompatibilityModeOverlayService;

public final class OverlayUpdater implements Observer<Object> {
    public final CompatibilityModeOverlayService service;

    public OverlayUpdater(CompatibilityModeOverlayService compatibilityModeOverlayService) {
        this.service = compatibilityModeOverlayService;
    }

    @Override
    public final void onChanged(Object obj) {
        CompatibilityModeOverlayService service = this.service;
        FpsMonitorManager.MonitorConfig config = FpsMonitorManager.configState.getValue();
        if (config != null && service.renderer.isReady()) {
            OverlayController window = service.renderer;
            window.setTextSize(config.textSize);
            // Masking reads the int colour as unsigned: -1, opaque white, becomes 4294967295
            // rather than -1L.
            long textColor = config.textColor & 0xFFFFFFFFL;
            if (window.isReady()) {
                // Primary and secondary text always get the same colour.
                OverlayController.setTextColor(window.fpsText, -1, -1, true, textColor);
                OverlayController.setTextColor(window.extraTextView, -1, -1, true, textColor);
            }
            // Items are toggled by index, so the item list must hold at least 15 entries.
            OverlayController.items.get(6).enabled = config.skinTemperatureEnabled;
            View secondaryText = window.extraTextView;
            if (secondaryText != null) {
                secondaryText.setVisibility(config.extraTextEnabled ? View.VISIBLE : View.GONE);
            }
            // Indices do not follow config field order; index 1 is frame time and index 2 CPU
            // usage, so match each index carefully when adding or moving a metric.
            OverlayController.items.get(0).enabled = config.fpsEnabled;
            OverlayController.items.get(2).enabled = config.cpuUsageEnabled;
            OverlayController.items.get(1).enabled = config.frameTimeEnabled;
            OverlayController.items.get(3).enabled = config.cpuTemperatureEnabled;
            OverlayController.items.get(4).enabled = config.gpuTemperatureEnabled;
            OverlayController.items.get(5).enabled = config.batteryTemperatureEnabled;
            int horizontalPadding = config.horizontalPadding;
            if (window.isReady()) {
                View contentView = window.container;
                // Only left and right change here, and the vertical step below keeps them, so the
                // two padding settings do not overwrite each other.
                contentView.setPadding(horizontalPadding, contentView.getPaddingTop(), horizontalPadding,
                        window.container.getPaddingBottom());
            }
            int verticalPadding = config.verticalPadding;
            if (window.isReady()) {
                View contentView = window.container;
                contentView.setPadding(contentView.getPaddingLeft(), verticalPadding,
                        window.container.getPaddingRight(), verticalPadding);
            }
            window.setGravity(config.gravity, false);
            window.setBackgroundEnabled(config.backgroundEnabled);
            int backgroundColor = config.backgroundColor;
            if (window.isReady()) {
                window.backgroundDrawable.setTint(backgroundColor);
            }
            OverlayController.items.get(10).enabled = config.netRxEnabled;
            OverlayController.items.get(9).enabled = config.netTxEnabled;
            window.setHideFromCaptures(config.hideFromCaptures, false);
            OverlayController.items.get(11).enabled = config.voltageEnabled;
            OverlayController.items.get(12).enabled = config.powerEnabled;
            OverlayController.items.get(13).enabled = config.framePowerEnabled;
            OverlayController.items.get(14).enabled = config.batteryPowerEnabled;
            OverlayController.items.get(8).enabled = config.currentEnabled;
            OverlayController.items.get(7).enabled = config.cpuFrequencyEnabled;
            // The new layout params reach the window manager only while the view is attached; a
            // failure is logged and swallowed, so updateOverlay still runs.
            if (window.attached) {
                try {
                    window.windowManager.updateViewLayout(window.container, window.layoutParams);
                } catch (Throwable e) {
                    Log.e("FPSMonitorWindow", "Failed to update overlay view", e);
                }
            }
        }
        // Runs whether or not the settings above were applied.
        service.updateOverlay();
    }
}
