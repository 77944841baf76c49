package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Locale;

/**
 * Marker of the power chart: power in milliwatts.
 */
@SuppressLint("ViewConstructor")
public final class PowerMarker extends ValueLabelView {

    public PowerMarker(Context context) {
        super(context);
    }

    @Override
    public final String formatLabel(String label, float value) {
        Locale locale = Locale.ROOT;
        return String.format(locale, getFormat(), String.format(locale, "%.1f mW", value), label);
    }
}
