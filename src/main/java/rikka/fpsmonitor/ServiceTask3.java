package rikka.fpsmonitor;

/**
 * Main-thread work the service posts, chosen by action: 0 gravity, 1 secondary text visibility, 2 horizontal padding, 3 hide from captures, 4 network upload item, 5 battery refresh (the native side runs slot 12 before each sample).
 */
public final class ServiceTask3 implements Runnable {

    public final FpsMonitorService service;
    public final int action;

    public ServiceTask3(FpsMonitorService service, int action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                FpsMonitorService.dispatchApplyGravity(service);
                return;
            case 1:
                FpsMonitorService.dispatchApplyExtraTextVisibility(service);
                return;
            case 2:
                FpsMonitorService.dispatchApplyHorizontalPadding(service);
                return;
            case 3:
                FpsMonitorService.dispatchApplyHideFromCaptures(service);
                return;
            case 4:
                FpsMonitorService.dispatchSyncNetworkTxItem(service);
                return;
            default:
                FpsMonitorService.dispatchUpdateBattery(service);
        }
    }
}
