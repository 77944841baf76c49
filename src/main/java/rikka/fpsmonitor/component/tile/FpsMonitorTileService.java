/*
 * Shows and toggles the monitor overlay from a Quick Settings tile. While the tile is listening,
 * it registers with the static FpsMonitorManager for show events, ready and disconnect events, and
 * config changes, and each of these calls refreshTileState. A click flips the overlay through the
 * remote service and then asks the system to start listening again.
 */
package rikka.fpsmonitor.component.tile;

public final class FpsMonitorTileService extends android.service.quicksettings.TileService implements
        rikka.fpsmonitor.FpsMonitorManager.ShowListener, rikka.fpsmonitor.FpsMonitorManager.ReadyListener, androidx.lifecycle.Observer {

    public final static int DEFAULT_STATE = android.service.quicksettings.Tile.STATE_UNAVAILABLE;

    public void refreshTileState() {
        // Not connected gives the default unavailable state; connected with no config yet gives
        // inactive; otherwise the tile is active exactly when showOverlay is true.
        getQsTile().setState(rikka.fpsmonitor.FpsMonitorManager.connected ? (rikka.fpsmonitor.FpsMonitorManager.configState.getValue() != null ? (rikka.fpsmonitor.FpsMonitorManager.configState.getValue().showOverlay ? android.service.quicksettings.Tile.STATE_ACTIVE : android.service.quicksettings.Tile.STATE_INACTIVE) : android.service.quicksettings.Tile.STATE_INACTIVE) : DEFAULT_STATE);
        getQsTile().updateTile();
    }

    @Override
    public void onShow() {
        refreshTileState();
    }

    @Override
    public void onDisconnected() {
        refreshTileState();
    }

    /**
     * The emitted value is ignored; every change recomputes the whole state from the manager.
     */
    @Override
    public void onChanged(final Object value) {
        refreshTileState();
    }

    @Override
    public void onClick() {
        super.onClick();

        // Clicks do nothing while the manager is not connected.
        if (!rikka.fpsmonitor.FpsMonitorManager.connected) return;

        final rikka.fpsmonitor.FpsMonitorManager.MonitorConfig config = rikka.fpsmonitor.FpsMonitorManager.configState.getValue();
        if (config != null) {
            try {
                rikka.fpsmonitor.FpsMonitorManager.service.setOverlayEnabled(!config.showOverlay);
            } catch (android.os.RemoteException e) {
                // The service is gone; its death notice marks the tile unavailable.
                return;
            }

            // Requests a listening pass so the listeners above are registered and the tile picks
            // up the new overlay state.
            android.service.quicksettings.TileService.requestListeningState(this, new android.content.ComponentName(this, FpsMonitorTileService.class));
        }
    }

    @Override
    public void onStartListening() {
        super.onStartListening();

        // Registered only while listening; onStopListening undoes each, so the static manager
        // keeps no reference to this service.
        rikka.fpsmonitor.FpsMonitorManager.addShowListener(this);
        rikka.fpsmonitor.FpsMonitorManager.addReadyListener(this, true);
        rikka.fpsmonitor.FpsMonitorManager.configState.observeForever(this);
    }

    @Override
    public void onStopListening() {
        super.onStopListening();

        // Each removal matches one registration in onStartListening.
        rikka.fpsmonitor.FpsMonitorManager.showListeners.remove(this);
        rikka.fpsmonitor.FpsMonitorManager.readyListeners.remove(this);
        rikka.fpsmonitor.FpsMonitorManager.configState.removeObserver(this);
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();

        // Refreshing on add makes a newly placed tile show the current state rather than whatever
        // state it started with.
        refreshTileState();
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
    }
}
