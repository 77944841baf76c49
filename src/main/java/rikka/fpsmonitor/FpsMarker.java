package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Marker of the FPS chart: frames per second with one decimal.
 */
@SuppressLint("ViewConstructor")
public final class FpsMarker extends ValueLabelView {

    public FpsMarker(Context context) {
        super(context, "%.1f");
    }
}
