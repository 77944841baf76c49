package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Locale;

/**
 * Marker of the temperature charts: the temperature in degrees Celsius.
 */
@SuppressLint("ViewConstructor")
public final class ChartRenderer2 extends ValueLabelView {

    public ChartRenderer2(Context context) {
        super(context);
    }

    @Override
    public final String formatLabel(String label, float value) {
        Locale locale = Locale.ROOT;
        return String.format(locale, getFormat(), String.format(locale, "%.1f \u00b0C", value), label);
    }
}
