package rikka.fpsmonitor;

/**
 * Told by LockScreenTracker when the lock screen comes or goes; the service then recomputes
 * whether its overlay shows.
 */
public final class KeyguardCallback {

    public final FpsMonitorService service;

    public KeyguardCallback(FpsMonitorService service) {
        this.service = service;
    }

    public void onLockedChanged(boolean locked) {
        FpsMonitorService.dispatchRefreshOnFlag(service, locked);
    }
}
