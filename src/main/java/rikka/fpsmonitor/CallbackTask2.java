package rikka.fpsmonitor;

/**
 * Main-thread work the service posts, chosen by action: 0 frame time item, 1 power item, 2 text
 * size, 3 battery current item.
 */
public final class CallbackTask2 implements Runnable {

    public final FpsMonitorService service;
    public final int action;

    public CallbackTask2(FpsMonitorService service, int action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                FpsMonitorService.dispatchSyncFrameTimeItem(service);
                return;
            case 1:
                FpsMonitorService.dispatchSyncPowerItem(service);
                return;
            case 2:
                FpsMonitorService.dispatchApplyTextSize(service);
                return;
            default:
                FpsMonitorService.dispatchSyncCurrentItem(service);
        }
    }
}
