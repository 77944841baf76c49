package rikka.fpsmonitor;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.AbstractList;

import rikka.fpsmonitor.component.overlay.CompatibilityModeOverlayService;

/**
 * On each change, copies the current overlay config onto the overlay window's views, then
 * refreshes the overlay.
 */
public final class OverlayUpdater implements Observer<Object> {
    public final CompatibilityModeOverlayService service;

    public OverlayUpdater(CompatibilityModeOverlayService compatibilityModeOverlayService) {
        this.service = compatibilityModeOverlayService;
    }

    @Override
    public final void onChanged(Object obj) {
        CompatibilityModeOverlayService service = this.service;
        FpsMonitorManager.MonitorConfig config = FpsMonitorManager.configState.getValue();
        // With no config or no view, nothing is styled, but updateOverlay below still runs.
        if (config != null && service.renderer.isReady()) {
            service.renderer.setScale(config.fontSize);
            OverlayController window = service.renderer;
            long textSize = config.position & 0xFFFFFFFFL;
            if (window.isReady()) {
                TextView primaryText = window.fpsText;
                long size = textSize;
                // Primary and secondary text always get the same size.
                OverlayController.setAlpha(primaryText, -1, -1, true, size);
                OverlayController.setAlpha(window.graphView, -1, -1, true, size);
            }
            // Items are toggled by index, so ITEMS must hold at least 15 entries.
            AbstractList items = OverlayController.items;
            ((OverlayController.OverlayItem) items.get(6)).enabled = config.showFpsBar;
            View secondaryText = service.renderer.graphView;
            if (secondaryText != null) {
                secondaryText.setVisibility(config.showFrameTime ? View.VISIBLE : View.GONE);
            }
            ((OverlayController.OverlayItem) items.get(0)).enabled = config.showCpu;
            ((OverlayController.OverlayItem) items.get(2)).enabled = config.showTemperature;
            ((OverlayController.OverlayItem) items.get(1)).enabled = config.showGpu;
            ((OverlayController.OverlayItem) items.get(3)).enabled = config.showBattery;
            ((OverlayController.OverlayItem) items.get(4)).enabled = config.showRam;
            ((OverlayController.OverlayItem) items.get(5)).enabled = config.showPower;
            OverlayController paddingWindow = service.renderer;
            int horizontalPadding = config.colorMode;
            if (paddingWindow.isReady()) {
                View contentView = paddingWindow.container;
                // Only the left and right padding change here; the vertical padding is set in the
                // next block.
                contentView.setPadding(horizontalPadding, contentView.getPaddingTop(), horizontalPadding,
                        paddingWindow.container.getPaddingBottom());
            }
            OverlayController verticalPaddingWindow = service.renderer;
            int verticalPadding = config.updateInterval;
            if (verticalPaddingWindow.isReady()) {
                View contentView = verticalPaddingWindow.container;
                contentView.setPadding(contentView.getPaddingLeft(), verticalPadding,
                        verticalPaddingWindow.container.getPaddingRight(), verticalPadding);
            }
            service.renderer.setAnchor(config.opacity, false);
            service.renderer.setVisible(config.showBorder);
            OverlayController tintWindow = service.renderer;
            int backgroundColor = config.alignment;
            if (tintWindow.isReady()) {
                tintWindow.backgroundDrawable.setTint(backgroundColor);
            }
            ((OverlayController.OverlayItem) items.get(10)).enabled = config.showThreads;
            ((OverlayController.OverlayItem) items.get(9)).enabled = config.showFrameCount;
            service.renderer.setFont(config.showBackground, false);
            ((OverlayController.OverlayItem) items.get(11)).enabled = config.showMax;
            ((OverlayController.OverlayItem) items.get(12)).enabled = config.showMin;
            ((OverlayController.OverlayItem) items.get(13)).enabled = config.showAverage;
            ((OverlayController.OverlayItem) items.get(14)).enabled = config.showJank;
            ((OverlayController.OverlayItem) items.get(8)).enabled = config.showLegend;
            ((OverlayController.OverlayItem) items.get(7)).enabled = config.logToFile;
            // All changes are pushed to the window manager once at the end, and only while
            // attached; a failure is logged, not thrown.
            OverlayController attachedWindow = service.renderer;
            if (attachedWindow.attached) {
                try {
                    attachedWindow.windowManager.updateViewLayout(attachedWindow.container, attachedWindow.layoutParams);
                } catch (Throwable e) {
                    Log.e("FPSMonitorWindow", "Failed to update overlay view", e);
                }
            }
        }
        // Runs even when config is null or the window has no view.
        service.updateOverlay();
    }
}
