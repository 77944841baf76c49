/*
 * Holds the views of the record screen: a scroll root, text fields for the summary figures, one
 * chart view per series, and the purchase card. Every field is final and set once by the
 * constructor. After rootView, the parameters follow the fields in alphabetical order.
 */
package rikka.fpsmonitor;

import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;

import rikka.fpsmonitor.component.record.BatteryTemperatureChart;
import rikka.fpsmonitor.component.record.CpuChart;
import rikka.fpsmonitor.component.record.CpuTemperatureChart;
import rikka.fpsmonitor.component.record.CurrentChart;
import rikka.fpsmonitor.component.record.FpsChart;
import rikka.fpsmonitor.component.record.FrameTimesChart;
import rikka.fpsmonitor.component.record.GpuTemperatureChart;
import rikka.fpsmonitor.component.record.PowerChart;
import rikka.fpsmonitor.component.record.SkinTemperatureChart;
import rikka.fpsmonitor.component.record.VoltageChart;

/**
 * View holder for record_fragment.
 */
public final class RecordBinding {
    /**
     * The NestedScrollView at the root of the record layout.
     */
    public final NestedScrollView rootView;
    public final TextView avgFps;
    public final TextView avgFramePowerConsumption;
    public final TextView avgFrameTime;
    public final TextView avgPowerConsumption;
    public final BatteryTemperatureChart batteryTemperatureChart;
    public final CpuChart cpuChart;
    public final CpuTemperatureChart cpuTemperatureChart;
    public final CurrentChart currentChart;
    public final FpsChart fpsChart;
    public final FrameTimesChart frameTimesChart;
    public final GpuTemperatureChart gpuTemperatureChart;
    public final TextView maxFrameTime;
    public final TextView percentile95Fps;
    public final TextView percentile99Fps;
    public final PowerChart powerChart;
    /**
     * The purchase card is a MaterialCardView, the same type that PurchaseBinding takes as its
     * root.
     */
    public final MaterialCardView purchase;
    public final SkinTemperatureChart skinTemperatureChart;
    public final TextView summary;
    public final TextView title;
    public final TextView totalFrames;
    public final VoltageChart voltageChart;

    /**
     * Takes 22 views by position. Ten of them are TextViews, so swapping two text arguments still
     * compiles but binds the wrong view; callers must keep exactly this order.
     */
    public RecordBinding(NestedScrollView rootView, TextView avgFps, TextView avgFramePowerConsumption,
            TextView avgFrameTime, TextView avgPowerConsumption,
            BatteryTemperatureChart batteryTemperatureChart, CpuChart cpuChart,
            CpuTemperatureChart cpuTemperatureChart, CurrentChart currentChart, FpsChart fpsChart,
            FrameTimesChart frameTimesChart, GpuTemperatureChart gpuTemperatureChart,
            TextView maxFrameTime, TextView percentile95Fps, TextView percentile99Fps,
            PowerChart powerChart, MaterialCardView purchase, SkinTemperatureChart skinTemperatureChart,
            TextView summary, TextView title, TextView totalFrames, VoltageChart voltageChart) {
        this.rootView = rootView;
        this.avgFps = avgFps;
        this.avgFramePowerConsumption = avgFramePowerConsumption;
        this.avgFrameTime = avgFrameTime;
        this.avgPowerConsumption = avgPowerConsumption;
        this.batteryTemperatureChart = batteryTemperatureChart;
        this.cpuChart = cpuChart;
        this.cpuTemperatureChart = cpuTemperatureChart;
        this.currentChart = currentChart;
        this.fpsChart = fpsChart;
        this.frameTimesChart = frameTimesChart;
        this.gpuTemperatureChart = gpuTemperatureChart;
        this.maxFrameTime = maxFrameTime;
        this.percentile95Fps = percentile95Fps;
        this.percentile99Fps = percentile99Fps;
        this.powerChart = powerChart;
        this.purchase = purchase;
        this.skinTemperatureChart = skinTemperatureChart;
        this.summary = summary;
        this.title = title;
        this.totalFrames = totalFrames;
        this.voltageChart = voltageChart;
    }
}
