package rikka.fpsmonitor;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.AbstractList;

import rikka.fpsmonitor.component.overlay.CompatibilityModeOverlayService;

/**
 * On each change, copies the current overlay config onto the overlay window's views, then
 * refreshes the overlay.
 */
public final class OverlayUpdater implements LiveDataObserver {
    public final CompatibilityModeOverlayService service;

    public OverlayUpdater(CompatibilityModeOverlayService compatibilityModeOverlayService) {
        this.service = compatibilityModeOverlayService;
    }

    @Override
    public final void accept(Object obj) {
        CompatibilityModeOverlayService service = this.service;
        FpsMonitorManager.OverlayConfig config = FpsMonitorManager.overlayConfig.getValue();
        // With no config or no view, nothing is styled, but updateOverlay below still runs.
        if (config != null && service.overlayWindow.hasView()) {
            service.overlayWindow.setLayoutMode(config.layoutMode);
            OverlayWindow window = service.overlayWindow;
            int textSize = config.textSize;
            if (window.hasView()) {
                TextView primaryText = window.primaryText;
                long size = textSize;
                // Primary and secondary text always get the same size.
                OverlayWindow.applyTextSize(primaryText, -1, -1, true, size);
                OverlayWindow.applyTextSize(window.secondaryText, -1, -1, true, size);
            }
            // Items are toggled by index, so ITEMS must hold at least 15 entries.
            AbstractList items = OverlayWindow.ITEMS;
            ((OverlayWindow.Item) items.get(6)).enabled = config.showItem6;
            View secondaryText = service.overlayWindow.secondaryText;
            if (secondaryText != null) {
                secondaryText.setVisibility(config.showSecondaryText ? View.VISIBLE : View.GONE);
            }
            ((OverlayWindow.Item) items.get(0)).enabled = config.showItem0;
            ((OverlayWindow.Item) items.get(2)).enabled = config.showItem2;
            ((OverlayWindow.Item) items.get(1)).enabled = config.showItem1;
            ((OverlayWindow.Item) items.get(3)).enabled = config.showItem3;
            ((OverlayWindow.Item) items.get(4)).enabled = config.showItem4;
            ((OverlayWindow.Item) items.get(5)).enabled = config.showItem5;
            OverlayWindow paddingWindow = service.overlayWindow;
            int horizontalPadding = config.horizontalPadding;
            if (paddingWindow.hasView()) {
                View contentView = paddingWindow.contentView;
                // Only the left and right padding change here; the vertical padding is set in the
                // next block.
                contentView.setPadding(horizontalPadding, contentView.getPaddingTop(), horizontalPadding,
                        paddingWindow.contentView.getPaddingBottom());
            }
            OverlayWindow verticalPaddingWindow = service.overlayWindow;
            int verticalPadding = config.verticalPadding;
            if (verticalPaddingWindow.hasView()) {
                View contentView = verticalPaddingWindow.contentView;
                contentView.setPadding(contentView.getPaddingLeft(), verticalPadding,
                        verticalPaddingWindow.contentView.getPaddingRight(), verticalPadding);
            }
            service.overlayWindow.setAnchor(config.anchor, false);
            service.overlayWindow.setBackgroundAlpha(config.backgroundAlpha);
            OverlayWindow tintWindow = service.overlayWindow;
            int backgroundColor = config.backgroundColor;
            if (tintWindow.hasView()) {
                tintWindow.backgroundDrawable.setTint(backgroundColor);
            }
            ((OverlayWindow.Item) items.get(10)).enabled = config.showItem10;
            ((OverlayWindow.Item) items.get(9)).enabled = config.showItem9;
            service.overlayWindow.setTextStyle(config.textStyle, false);
            ((OverlayWindow.Item) items.get(11)).enabled = config.showItem11;
            ((OverlayWindow.Item) items.get(12)).enabled = config.showItem12;
            ((OverlayWindow.Item) items.get(13)).enabled = config.showItem13;
            ((OverlayWindow.Item) items.get(14)).enabled = config.showItem14;
            ((OverlayWindow.Item) items.get(8)).enabled = config.showItem8;
            ((OverlayWindow.Item) items.get(7)).enabled = config.showItem7;
            // All changes are pushed to the window manager once at the end, and only while
            // attached; a failure is logged, not thrown.
            OverlayWindow attachedWindow = service.overlayWindow;
            if (attachedWindow.attached) {
                try {
                    attachedWindow.windowManager.updateViewLayout(attachedWindow.contentView, attachedWindow.layoutParams);
                } catch (Throwable e) {
                    Log.e("FPSMonitorWindow", "Failed to update overlay view", e);
                }
            }
        }
        // Runs even when config is null or the window has no view.
        service.updateOverlay();
    }
}
