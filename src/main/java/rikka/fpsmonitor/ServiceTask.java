package rikka.fpsmonitor;

/**
 * Dispatches one of four sync actions on the service, chosen by task id: 0 network download
 * item, 1 CPU usage item, 2 vertical padding, any other the CPU temperature item.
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
                FpsMonitorService.dispatchSyncNetworkRxItem(this.service);
                break;
            case 1:
                FpsMonitorService.dispatchSyncCpuUsageItem(this.service);
                break;
            case 2:
                FpsMonitorService.dispatchApplyVerticalPadding(this.service);
                break;
            // Any id other than 0, 1 or 2, including negatives, runs the CPU temperature item sync.
            default:
                FpsMonitorService.dispatchSyncCpuTemperatureItem(this.service);
        }

    }


}
