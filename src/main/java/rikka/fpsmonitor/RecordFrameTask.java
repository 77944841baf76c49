/*
 * Snapshot of one frame's readings, taken at construction and passed by run() to
 * FpsMonitorService.dispatchRecordFrame with the same values in the same order.
 */
package rikka.fpsmonitor;

/**
 * Carries one frame from the native thread to the main thread, where the overlay is drawn.
 */
public final class RecordFrameTask implements Runnable {

    public final FpsMonitorService service;
    public final float fps;
    public final String displayText;
    public final float cpuUsage;
    public final float cpuTemperature;
    public final float gpuTemperature;
    public final float batteryTemperature;
    public final float skinTemperature;
    public final int[] cpuFreqs;
    public final long rxBytes;
    public final long txBytes;
    public final float power;
    public final int framePower;

    public RecordFrameTask(FpsMonitorService service, float fps, String displayText, float cpuUsage, float cpuTemperature, float gpuTemperature, float batteryTemperature, float skinTemperature, int[] cpuFreqs, long rxBytes, long txBytes, float power, int framePower) {
        this.service = service;
        this.fps = fps;
        this.displayText = displayText;
        this.cpuUsage = cpuUsage;
        this.cpuTemperature = cpuTemperature;
        this.gpuTemperature = gpuTemperature;
        this.batteryTemperature = batteryTemperature;
        this.skinTemperature = skinTemperature;
        // handleFrameCall reuses its array for the next frame, so the values are copied here.
        this.cpuFreqs = cpuFreqs.clone();
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
        this.power = power;
        this.framePower = framePower;
    }

    @Override
    public final void run() {
        // The argument order must match dispatchRecordFrame's parameters; several floats sit next
        // to each other, so swapping two of them still compiles.
        FpsMonitorService.dispatchRecordFrame(service, fps, displayText, cpuUsage, cpuTemperature, gpuTemperature, batteryTemperature, skinTemperature, cpuFreqs, rxBytes, txBytes, power, framePower);
    }
}
