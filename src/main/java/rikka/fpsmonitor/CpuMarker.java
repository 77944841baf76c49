package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Marker of the CPU usage chart: the usage in percent.
 */
@SuppressLint("ViewConstructor")
public final class CpuMarker extends ValueLabelView {

    public CpuMarker(Context context) {
        super(context, "%.1f%%");
    }
}
