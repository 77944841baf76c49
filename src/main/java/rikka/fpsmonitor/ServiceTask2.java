package rikka.fpsmonitor;

/**
 * One Runnable for several service callbacks, chosen by action: 0 tick, 1 overlay refresh, 2
 * timeout, 3 refresh. Any other value runs onDefault.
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
        int action = this.action;
        FpsMonitorService service = this.service;
        switch(action) {
            case 0:
                FpsMonitorService.onTick(service);
                return;
            case 1:
                FpsMonitorService.dispatchRefreshOverlay(service);
                return;
            case 2:
                FpsMonitorService.onTimeout(service);
                return;
            case 3:
                FpsMonitorService.onRefresh(service);
                return;
            default:
                FpsMonitorService.onDefault(service);
        }
    }
}
