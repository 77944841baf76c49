package rikka.fpsmonitor.component.record;

import rikka.fpsmonitor.R;

/**
 * Skin-temperature variant. The base chart takes its label, marker and values from the overrides
 * below.
 */
public final class SkinTemperatureChart extends rikka.fpsmonitor.TemperatureChartBase {
    public SkinTemperatureChart(final android.content.Context context, final android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLabel() {
        return R.string.customize_overlay_skin_temperature;
    }

    @Override
    public rikka.fpsmonitor.TemperatureMarker createMarker() {
        return new rikka.fpsmonitor.TemperatureMarker(getContext());
    }

    @Override
    public float[] getValues(final rikka.fpsmonitor.RecordData data) {
        // Returns the record's own array, not a copy.
        return data.skinTemperatures;
    }
}
