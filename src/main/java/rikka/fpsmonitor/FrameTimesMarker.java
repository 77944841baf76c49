package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Marker of the frame time chart: the frame's time in milliseconds.
 */
@SuppressLint("ViewConstructor")
public final class FrameTimesMarker extends ValueLabelView {

    public FrameTimesMarker(Context context) {
        super(context, "%.2f ms");
    }
}
