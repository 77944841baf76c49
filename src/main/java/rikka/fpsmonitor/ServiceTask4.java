package rikka.fpsmonitor;

/**
 * Main-thread work the service posts, chosen by action: 0 CPU frequency item, 1 build the overlay (before API 31, where no font map is awaited), 2 skin temperature item, 3 FPS item, 4 GPU temperature item.
 */
public final class ServiceTask4 implements Runnable {

    public final FpsMonitorService service;
    public final int action;

    public ServiceTask4(FpsMonitorService service, int action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                FpsMonitorService.dispatchSyncCpuFrequencyItem(service);
                return;
            case 1:
                FpsMonitorService.dispatchRefreshOverlayState(service);
                return;
            case 2:
                FpsMonitorService.dispatchSyncSkinTemperatureItem(service);
                return;
            case 3:
                FpsMonitorService.dispatchSyncFpsItem(service);
                return;
            default:
                FpsMonitorService.dispatchSyncGpuTemperatureItem(service);
        }
    }
}
