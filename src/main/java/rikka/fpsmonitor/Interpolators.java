/*
 * Shared interpolator instances plus a clamped helper that maps a value within a range to a
 * fraction before interpolating between two edges.
 */
package rikka.fpsmonitor;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public final class Interpolators {

    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

    public static final AccelerateDecelerateInterpolator easeInterpolator = new AccelerateDecelerateInterpolator();

    public static final AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator();

    public static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator();

    public static final DecelerateInterpolator decelerateInterpolator =
            new DecelerateInterpolator();

    /**
     * Returns pEdge0 at or below pA and pEdge1 at or above pB. Otherwise it passes the fraction
     * (pX - pA) / (pB - pA) to SpecialEffectsHelper.interpolate; for example, pA 0, pB 10 and pX 5
     * give 0.5. When pA equals pB, the guards catch every non-NaN pX, so the division is never
     * reached.
     */
    public static final float lerpClamped(final float pEdge0, final float pEdge1,
                                          final float pA, final float pB, final float pX) {
       return pX <= pA ? pEdge0 : pX >= pB ? pEdge1
                       : SpecialEffectsHelper.interpolate(pEdge1, pEdge0, (pX - pA) / (pB - pA), pEdge0);
    }
}
