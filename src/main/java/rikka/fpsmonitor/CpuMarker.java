package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Locale;

/**
 * Marker of the CPU usage chart: the usage in percent.
 */
@SuppressLint("ViewConstructor")
public final class CpuMarker extends ValueLabelView {

    public CpuMarker(Context context) {
        super(context);
    }

    @Override
    public final String formatLabel(String label, float value) {
        Locale locale = Locale.ROOT;
        return String.format(locale, getFormat(), String.format(locale, "%.1f%%", value), label);
    }
}
