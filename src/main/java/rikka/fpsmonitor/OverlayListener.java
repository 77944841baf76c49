package rikka.fpsmonitor;

import android.content.Context;

/** Follows the service's config with the overlay bridge while the service is connected. */
public final class OverlayListener implements FpsMonitorManager.ShowListener {

    public final OverlayBridge bridge;

    public OverlayListener(OverlayBridge bridge, Context context) {
        this.bridge = bridge;
    }

    @Override
    public void onShow() {
        FpsMonitorManager.configState.observeForever(bridge);
    }
}
