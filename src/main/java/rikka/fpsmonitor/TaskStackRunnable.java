package rikka.fpsmonitor;

/**
 * Posted 200 ms after a task stack change: the service asks again for the task in front.
 */
public final class TaskStackRunnable implements Runnable {

    public final FpsMonitorService service;

    public TaskStackRunnable(int kind, FpsMonitorService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        FpsMonitorService.dispatchUpdateTopTask(service);
    }
}
