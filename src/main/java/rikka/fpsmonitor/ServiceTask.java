package rikka.fpsmonitor;

/**
 * Dispatches one of four sync actions on the service, chosen by task id.
 */
public final class ServiceTask implements Runnable {

    public final int taskId;

    public final FpsMonitorService service;

    public ServiceTask(FpsMonitorService service, int taskId) {
        this.taskId = taskId;
        this.service = service;
    }

    @Override
    public final void run() {
        switch(this.taskId) {
            case 0:
                FpsMonitorService.dispatchSyncFlag1(this.service);
                break;
            case 1:
                FpsMonitorService.dispatchSyncState(this.service);
                break;
            case 2:
                FpsMonitorService.dispatchSyncPadding(this.service);
                break;
            // Any id other than 0, 1 or 2, including negatives, runs the reset.
            default:
                FpsMonitorService.dispatchSyncReset(this.service);
        }

    }


}
