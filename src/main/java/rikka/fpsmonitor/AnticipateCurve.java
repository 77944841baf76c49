package rikka.fpsmonitor;

import android.view.animation.AnticipateInterpolator;

/** Goes back a little before moving forward. */
public class AnticipateCurve extends AnticipateInterpolator {
}
