package rikka.fpsmonitor.component.record;

import android.content.Context;
import android.util.AttributeSet;

import rikka.fpsmonitor.TemperatureMarker;
import rikka.fpsmonitor.R;
import rikka.fpsmonitor.RecordData;
import rikka.fpsmonitor.TemperatureChartBase;

/**
 * Feeds TemperatureChartBase the GPU series, label and marker. getValues returns the record's
 * own array, not a copy.
 */
public final class GpuTemperatureChart extends TemperatureChartBase {
    @Override
    public int getLabel() {
        return R.string.customize_overlay_gpu_temperature;
    }

    @Override
    public final float[] getValues(RecordData data) {
        return data.gpuTemperatures;
    }

    @Override
    public final TemperatureMarker createMarker() {
        return new TemperatureMarker(getContext());
    }

    public GpuTemperatureChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
