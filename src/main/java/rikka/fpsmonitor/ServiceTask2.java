package rikka.fpsmonitor;

/**
 * One Runnable for several service callbacks, chosen by action: 0 battery power item, 1 labels
 * flag, 2 overlay visibility, 3 frame power item. Any other value runs the service's initialization.
 */
public final class ServiceTask2 implements Runnable {
    public final int action;
    public final FpsMonitorService service;

    public ServiceTask2(FpsMonitorService serviceWrapper, int action) {
        this.action = action;
        this.service = serviceWrapper;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                FpsMonitorService.dispatchSyncBatteryPowerItem(service);
                return;
            case 1:
                FpsMonitorService.dispatchSyncItemNames(service);
                return;
            case 2:
                FpsMonitorService.dispatchUpdateOverlayVisibility(service);
                return;
            case 3:
                FpsMonitorService.dispatchSyncFramePowerItem(service);
                return;
            default:
                FpsMonitorService.dispatchInitialize(service);
        }
    }
}
