package rikka.fpsmonitor;

/**
 * Carries one frame from the native thread to the main thread, where the overlay is drawn.
 */
public final class RecordFrameTask implements Runnable {

    public final FpsMonitorService service;
    public final float fps;
    public final String displayText;
    public final float param2;
    public final float param3;
    public final float param4;
    public final float param5;
    public final float param6;
    public final int[] layers;
    public final long rxBytes;
    public final long txBytes;
    public final float param9;
    public final int stringLength;

    public RecordFrameTask(FpsMonitorService service, float fps, String displayText, float param2, float param3, float param4, float param5, float param6, int[] layers, long rxBytes, long txBytes, float param9, int stringLength) {
        this.service = service;
        this.fps = fps;
        this.displayText = displayText;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
        this.param5 = param5;
        this.param6 = param6;
        // handleFrameCall reuses its array for the next frame, so the values are copied here.
        this.layers = layers.clone();
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
        this.param9 = param9;
        this.stringLength = stringLength;
    }

    @Override
    public final void run() {
        FpsMonitorService.dispatchRecordFrame(service, fps, displayText, param2, param3, param4, param5, param6, layers, rxBytes, txBytes, param9, stringLength);
    }
}
