package rikka.fpsmonitor;

import android.view.animation.AccelerateDecelerateInterpolator;

/** Starts and ends slowly, faster in between. */
public class EaseCurve extends AccelerateDecelerateInterpolator {
}
