package rikka.fpsmonitor;

/**
 * One record as the record screen shows it: its series (one value per sample, frame times one per
 * frame) and its summary figures. Filled from a stored record; an absent series stays empty.
 */
public final class RecordData {

    /** Frames per second. */
    public float[] fps = new float[0];
    /** Time of each frame, in microseconds. */
    public int[] frameTimes = new int[0];
    /** CPU usage, in percent. */
    public float[] cpuUsage = new float[0];
    /** Frequency of each core, in kHz, indexed [sample][core]. */
    public int[][] cpuFrequencies = new int[0][];
    /** Temperatures in °C; a value below -3000 means the sensor was not available. */
    public float[] cpuTemperatures = new float[0];
    public float[] gpuTemperatures = new float[0];
    public float[] batteryTemperatures = new float[0];
    public float[] skinTemperatures = new float[0];
    /** Battery current, in mA. */
    public int[] currents = new int[0];
    /** Battery voltage, in mV. */
    public int[] voltages = new int[0];
    /** Power and the power per frame, in µW. */
    public int[] powers = new int[0];
    public int[] framePowers = new int[0];
    /** Time of each sample. */
    public long[] timestamps = new long[0];

    public float avgFps;
    public int totalFrames;
    /** Frame times, in ms. */
    public float avgFrameTime;
    public float maxFrameTime;
    public float percentile99Fps;
    public float percentile95Fps;
    /** In mW. */
    public float avgPowerConsumption;
    public float avgFramePowerConsumption;
}
