package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Marker of the power chart: power in milliwatts.
 */
@SuppressLint("ViewConstructor")
public final class PowerMarker extends ValueLabelView {

    public PowerMarker(Context context) {
        super(context, "%.1f mW");
    }
}
