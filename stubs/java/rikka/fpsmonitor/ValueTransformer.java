// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import android.graphics.RectF;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): maps values of one y axis
 * (and the x axis) to pixels of the viewport's content and back, with its zoom and scroll.
 */
public final class ValueTransformer {

    private final ChartViewport viewport;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public ValueTransformer(ChartViewport viewport) {
        this.viewport = viewport;
    }

    /** Sets the value ranges the content rectangle shows when not zoomed. */
    public void prepare(float xMin, float xRange, float yMin, float yRange) {
        this.xMin = xMin;
        this.xRange = xRange == 0f ? 1f : xRange;
        this.yMin = yMin;
        this.yRange = yRange == 0f ? 1f : yRange;
    }

    public float toPixelX(float x) {
        RectF c = viewport.contentRect;
        return c.left + viewport.transX + (x - xMin) / xRange * c.width() * viewport.scaleX;
    }

    public float toPixelY(float y) {
        RectF c = viewport.contentRect;
        return c.top + viewport.transY + (1f - (y - yMin) / yRange) * c.height() * viewport.scaleY;
    }

    /** Turns the first {@code count} (x, y) pairs of {@code points} into pixels, in place. */
    public void pointValuesToPixel(float[] points, int count) {
        for (int i = 0; i < count * 2; i += 2) {
            points[i] = toPixelX(points[i]);
            points[i + 1] = toPixelY(points[i + 1]);
        }
    }

    /** The values at a pixel; give the point back with {@link ValuePoint#recycle}. */
    public ValuePoint toValues(float px, float py) {
        RectF c = viewport.contentRect;
        double x = xMin + (px - c.left - viewport.transX) / (c.width() * viewport.scaleX) * xRange;
        double y = yMin + (1.0 - (py - c.top - viewport.transY) / (c.height() * viewport.scaleY)) * yRange;
        return ValuePoint.get(x, y);
    }
}
