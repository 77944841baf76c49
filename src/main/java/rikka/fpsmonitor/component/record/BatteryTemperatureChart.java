package rikka.fpsmonitor.component.record;

import android.content.Context;
import android.util.AttributeSet;

import rikka.fpsmonitor.TemperatureMarker;
import rikka.fpsmonitor.R;
import rikka.fpsmonitor.RecordData;
import rikka.fpsmonitor.TemperatureChartBase;

/**
 * Feeds TemperatureChartBase the battery series, label and marker. getValues returns the array
 * held by the record itself, not a copy.
 */
public final class BatteryTemperatureChart extends TemperatureChartBase {
    @Override
    public int getLabel() {
        return R.string.customize_overlay_battery_temperature;
    }

    @Override
    public final float[] getValues(RecordData data) {
        return data.batteryTemperatures;
    }

    @Override
    public final TemperatureMarker createMarker() {
        return new TemperatureMarker(getContext());
    }

    public BatteryTemperatureChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
