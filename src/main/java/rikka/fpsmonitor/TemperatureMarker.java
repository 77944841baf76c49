package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Marker of the temperature charts: the temperature in degrees Celsius.
 */
@SuppressLint("ViewConstructor")
public final class TemperatureMarker extends ValueLabelView {

    public TemperatureMarker(Context context) {
        super(context, "%.1f \u00b0C");
    }
}
