package rikka.fpsmonitor.component.record;

import android.content.Context;
import android.util.AttributeSet;

import rikka.fpsmonitor.ChartRenderer2;
import rikka.fpsmonitor.R;
import rikka.fpsmonitor.RecordData;
import rikka.fpsmonitor.TemperatureChartBase;

/**
 * Feeds TemperatureChartBase the battery series, label and renderer. getValues returns the array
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
    public final ChartRenderer2 createRenderer() {
        return new ChartRenderer2(getContext());
    }

    public BatteryTemperatureChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
