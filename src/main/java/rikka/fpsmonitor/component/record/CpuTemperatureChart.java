package rikka.fpsmonitor.component.record;

import android.content.Context;
import android.util.AttributeSet;

import rikka.fpsmonitor.TemperatureMarker;
import rikka.fpsmonitor.R;
import rikka.fpsmonitor.RecordData;
import rikka.fpsmonitor.TemperatureChartBase;

/**
 * Feeds TemperatureChartBase the CPU series, label and marker. getValues returns the record's
 * own array, not a copy.
 */
public final class CpuTemperatureChart extends TemperatureChartBase {
    @Override
    public int getLabel() {
        return R.string.customize_overlay_cpu_temperature;
    }

    @Override
    public final float[] getValues(RecordData data) {
        return data.cpuTemperatures;
    }

    @Override
    public final TemperatureMarker createMarker() {
        return new TemperatureMarker(getContext());
    }

    public CpuTemperatureChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
