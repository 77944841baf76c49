/*
 * Works out the evenly spaced values at which an axis places its labels and grid lines.
 * computeAxis first narrows the requested range to the values visible in the viewport's content
 * rectangle when the chart is zoomed in, then hands it to computeAxisValues. That method picks a
 * rounded interval and fills the shared AxisValues with the entries and their decimal count. The
 * paints are created only when a viewport exists.
 */
package rikka.fpsmonitor;

import android.graphics.Color;
import android.graphics.Paint;

public abstract class AxisRendererBase extends Renderer {

    public final AxisValues axis;

    public Paint axisLinePaint;

    public Paint gridPaint;

    public final ValueTransformer transformer;

    public Paint labelPaint;

    public Paint zeroLinePaint;

    /**
     * Results are written into axis.entries, axis.entryCount and axis.decimals, not returned.
     */
    public void computeAxisValues(float min, float max) {
        int labelCount = axis.labelCount;
        double range = Math.abs(max - min);
        // With no labels, an empty or reversed range, or an infinite range, the axis is left with
        // zero entries.
        if (labelCount == 0 || range <= 0.0 || Double.isInfinite(range)) {
            axis.entries = new float[0];
            axis.entryCount = 0;
            return;
        }
        double rawInterval = range / labelCount;
        double interval = ChartUtils.roundSignificant(rawInterval);
        if (axis.granularityEnabled && interval < axis.granularity) {
            interval = axis.granularity;
        }
        double magnitude = ChartUtils.roundSignificant(Math.pow(10.0, (int) Math.log10(interval)));
        // A multiplier above 5 is pushed up to the next power of ten. For example, an interval of
        // 70 with a magnitude of 10 gives 70 / 10 = 7, so the interval becomes 100.
        if ((int) (interval / magnitude) > 5) {
            interval = Math.floor(10.0 * magnitude);
        }
        double first;
        if (interval == 0.0) {
            first = 0.0;
        } else {
            // Snaps outward to interval multiples. With min 3, max 97 and interval 20, first is
            // ceil(0.15) * 20 = 20 and last is floor(4.85) * 20 = 80.
            first = Math.ceil(min / interval) * interval;
        }
        double last;
        if (interval == 0.0) {
            last = 0.0;
        } else {
            last = Math.floor(max / interval) * interval;
            if (last != Double.POSITIVE_INFINITY) {
                double li = last + 0.0;
                // step to the next representable double so the last value is included
                last = Double.longBitsToDouble(Double.doubleToRawLongBits(li) + (li >= 0.0 ? 1L : -1L));
            }
        }
        long span;
        if (interval == 0.0) {
            span = 0L;
        } else {
            span = 0L;
            // Counts the steps from first to last. In the example, 20, 40, 60 and 80 give 4.
            for (double current = first; current <= last; current += interval) {
                span += 1L;
            }
        }
        int count = (int) span;
        axis.entryCount = count;
        // The array is reused when it is large enough, so entryCount, not entries.length, tells
        // how many values are valid.
        if (axis.entries.length < count) {
            axis.entries = new float[count];
        }
        double f = first;
        for (int i = 0; i < count; i++) {
            // Replaces negative zero with positive zero, because -0.0 == 0.0 holds.
            if (f == 0.0) {
                f = 0.0;
            }
            axis.entries[i] = (float) f;
            f += interval;
        }
        // Fractional intervals need decimals. For example, 0.05 gives ceil(1.30) = 2.
        if (interval < 1.0) {
            axis.decimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            axis.decimals = 0;
        }
    }

    public AxisRendererBase(final ChartViewport viewport, ValueTransformer pTransformer, final AxisValues pAxis) {
        super(viewport);
        this.transformer = pTransformer;
        this.axis = pAxis;

        if (viewPortHandler != null) {
            labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gridPaint = new Paint();
            gridPaint.setColor(Color.GRAY);
            gridPaint.setStrokeWidth(1.0f);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setAlpha(90);
            axisLinePaint = new Paint();
            axisLinePaint.setColor(Color.BLACK);
            axisLinePaint.setStrokeWidth(1.0f);
            axisLinePaint.setStyle(Paint.Style.STROKE);
            zeroLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            zeroLinePaint.setStyle(Paint.Style.STROKE);
        }
    }

    public void computeAxis(float pMin, float pMax) {
        float min = pMin;
        float max = pMax;
        // Applies only when the content area is taller than 10 pixels and the chart is not fully
        // zoomed out.
        if (viewPortHandler != null && ((ChartViewport) viewPortHandler).getContentHeight() > 10
                && !((ChartViewport) viewPortHandler).isZoomedOut()) {
            ValuePoint p1 = transformer.toValues(((ChartViewport) viewPortHandler).contentRect.left,
                    ((ChartViewport) viewPortHandler).contentRect.top);
            ValuePoint p2 = transformer.toValues(((ChartViewport) viewPortHandler).contentRect.left,
                    ((ChartViewport) viewPortHandler).contentRect.bottom);
            // Pixel y grows downward, so the bottom edge gives the minimum value and the top edge
            // gives the maximum.
            min = (float) p2.y;
            max = (float) p1.y;
            ValuePoint.recycle(p1);
            ValuePoint.recycle(p2);
        }
        computeAxisValues(min, max);
    }
}
