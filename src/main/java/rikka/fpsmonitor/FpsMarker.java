package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Locale;

/**
 * Marker of the FPS chart: frames per second with one decimal.
 */
@SuppressLint("ViewConstructor")
public final class FpsMarker extends ValueLabelView {

    public FpsMarker(Context context) {
        super(context);
    }

    @Override
    public final String formatLabel(String label, float value) {
        Locale locale = Locale.ROOT;
        return String.format(locale, getFormat(), String.format(locale, "%.1f", value), label);
    }
}
