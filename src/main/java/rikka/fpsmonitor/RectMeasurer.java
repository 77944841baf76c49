/*
 * Callback type that reduces a RectF to a single float measurement.
 */
package rikka.fpsmonitor;

import android.graphics.RectF;

public interface RectMeasurer {
    float measure(RectF rect);
}
