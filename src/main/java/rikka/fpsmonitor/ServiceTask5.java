package rikka.fpsmonitor;

/**
 * Main-thread work the service posts, chosen by action: 0 lock state changed and 2 compatibility mode changed (both recompute whether the overlay shows), 1 battery voltage item.
 */
public final class ServiceTask5 implements Runnable {

    public final FpsMonitorService service;
    public final int action;

    public ServiceTask5(FpsMonitorService service, int action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1:
                FpsMonitorService.dispatchSyncVoltageItem(service);
                return;
            default:
                FpsMonitorService.dispatchUpdateOverlayVisibility(service);
        }
    }
}
