/*
 * Uses the API 31 EdgeEffect distance methods when the device runs API 31 or later. On older
 * releases it falls back: the distance reads as 0 and a pull is a plain onPull. Each API 31 call
 * is wrapped so that any Throwable falls back as well.
 */
package rikka.fpsmonitor;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public final class EdgeEffectCompat {

    /**
     * Returns the current pull distance of the edge effect, or 0 below API 31.
     */
    public static float getDistanceCompat(EdgeEffect edgeEffect) {
        // S is API level 31, the first level with getDistance and onPullDistance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return Api31Impl.getDistance(edgeEffect);
        } else {
            return 0;
        }
    }

    /**
     * Pulls the edge effect; below API 31 the whole delta is reported as consumed.
     */
    public static float onPullDistanceCompat(EdgeEffect edgeEffect, float deltaDistance,
                               float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return Api31Impl.onPullDistance(edgeEffect, deltaDistance, displacement);
        } else {
            Api21Impl.onPull(edgeEffect, deltaDistance, displacement);
            return deltaDistance;
        }
    }

    public static final class Api21Impl {
        public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
            edgeEffect.onPull(deltaDistance, displacement);
        }
    }

    public static final class Api31Impl {
        /**
         * Builds an effect from the layout attributes when that works, otherwise from the context
         * alone.
         */
        public static EdgeEffect create(Context context, AttributeSet attrs) {
            try {
                return new EdgeEffect(context, attrs);
            } catch (Throwable e) {
                // fall back to the context-only constructor
            }
            return new EdgeEffect(context);
        }

        public static float getDistance(EdgeEffect edgeEffect) {
            try {
                return edgeEffect.getDistance();
            } catch (Throwable e) {
                // fall back to no distance
            }

            return 0;
        }

        public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance,
                                           float displacement) {
            try {
                return edgeEffect.onPullDistance(deltaDistance, displacement);
            } catch (Throwable e) {
                // fall back to a plain pull
            }

            edgeEffect.onPull(deltaDistance, displacement);
            // On this fallback the effect still pulls, but 0 is returned. The pre-31 branch of
            // onPullDistanceCompat returns the whole delta instead.
            return 0;
        }
    }
}
