package rikka.fpsmonitor;

import rikka.fpsmonitor.component.overlay.CompatibilityModeOverlayService;

/**
 * The compatibility-mode overlay's once-a-second refresh (kind 4): reads the shared memory, draws,
 * and queues itself again.
 */
public final class OverlayUpdateTask implements Runnable {

    public final CompatibilityModeOverlayService service;

    public OverlayUpdateTask(int kind, CompatibilityModeOverlayService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.scheduleUpdate();
    }
}
