package rikka.fpsmonitor;

/**
 * Main-thread work the service posts, chosen by action: 1 build the overlay once the font map arrived, 2 battery temperature item; 0 (licence received) and 3 (overlay switch) recompute whether the overlay shows.
 */
public final class ServiceTask6 implements Runnable {

    public final FpsMonitorService service;
    public final int action;

    public ServiceTask6(FpsMonitorService service, int action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1:
                FpsMonitorService.dispatchRefreshState(service);
                return;
            case 2:
                FpsMonitorService.dispatchSyncBatteryTemperatureItem(service);
                return;
            default:
                FpsMonitorService.dispatchUpdateOverlayVisibility(service);
        }
    }
}
