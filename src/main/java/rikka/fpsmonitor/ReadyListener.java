package rikka.fpsmonitor;

import android.content.Context;

/** Stops following the service's config, and the app's own overlay, when the service goes. */
public final class ReadyListener implements FpsMonitorManager.ReadyListener {

    public final OverlayBridge bridge;

    public ReadyListener(OverlayBridge bridge, Context context) {
        this.bridge = bridge;
    }

    @Override
    public void onDisconnected() {
        FpsMonitorManager.configState.removeObserver(bridge);
        bridge.onChanged(FpsMonitorManager.config);
    }
}
