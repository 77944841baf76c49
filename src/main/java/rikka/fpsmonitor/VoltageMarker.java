package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Locale;

/**
 * Marker of the voltage chart: the battery voltage in millivolts.
 */
@SuppressLint("ViewConstructor")
public final class VoltageMarker extends ValueLabelView {

    public VoltageMarker(Context context) {
        super(context);
    }

    @Override
    public final String formatLabel(String label, float value) {
        Locale locale = Locale.ROOT;
        return String.format(locale, getFormat(), String.format(locale, "%d mV", (int) value), label);
    }
}
