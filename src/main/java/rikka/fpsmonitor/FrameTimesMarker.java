package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Locale;

/**
 * Marker of the frame time chart: the frame's time in milliseconds.
 */
@SuppressLint("ViewConstructor")
public final class FrameTimesMarker extends ValueLabelView {

    public FrameTimesMarker(Context context) {
        super(context);
    }

    @Override
    public final String formatLabel(String label, float value) {
        Locale locale = Locale.ROOT;
        return String.format(locale, getFormat(), String.format(locale, "%.2f ms", value), label);
    }
}
