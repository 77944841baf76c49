package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Locale;

/**
 * Marker of a CPU frequency chart: the frequency (kHz in the record) in MHz.
 */
@SuppressLint("ViewConstructor")
public final class CpuFrequencyMarker extends ValueLabelView {

    public CpuFrequencyMarker(Context context) {
        super(context);
    }

    @Override
    public final String formatLabel(String label, float value) {
        Locale locale = Locale.ROOT;
        return String.format(locale, getFormat(), String.format(locale, "%d MHz", Math.round(value / 1000f)), label);
    }
}
