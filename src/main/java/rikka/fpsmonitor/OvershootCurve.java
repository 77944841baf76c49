package rikka.fpsmonitor;

import android.view.animation.OvershootInterpolator;

/** Goes past the end, then comes back to it. */
public class OvershootCurve extends OvershootInterpolator {
}
