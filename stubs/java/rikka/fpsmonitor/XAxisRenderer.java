// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): draws the x axis of a
 * {@link ChartView}: labels under (or over) the content, vertical grid lines and the axis line.
 */
public final class XAxisRenderer extends AxisRendererBase {

    private final Path path = new Path();

    public XAxisRenderer(ChartViewport viewport, ValueTransformer transformer, ScaleSettings axis) {
        super(viewport, transformer, axis);
    }

    private boolean isBottom() {
        return ((ScaleSettings) axis).heightUnits == 2;
    }

    /** Label values for the x range in view. */
    @Override
    public void computeAxis(float pMin, float pMax) {
        // Only two bounds come in here, unlike the library's computeAxis, which also takes an
        // inverted flag and swaps the bounds it reads from the viewport when that flag is set.
        float min = pMin;
        float max = pMax;
        RectF content = viewPortHandler.contentRect;
        if (viewPortHandler.getContentWidth() > 10 && !viewPortHandler.isZoomedOut()) {
            ValuePoint p1 = transformer.toValues(content.left, content.top);
            ValuePoint p2 = transformer.toValues(content.right, content.top);
            min = (float) p1.x;
            max = (float) p2.x;
            ValuePoint.recycle(p1);
            ValuePoint.recycle(p2);
        }
        computeAxisValues(min, max);
    }

    /** Height the labels and their gap take beside the content. */
    public float requiredHeight() {
        if (!axis.enabled) {
            return 0f;
        }
        labelPaint.setTextSize(axis.textSize);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        return metrics.descent - metrics.ascent + axis.size;
    }

    public void renderAxisLabels(Canvas canvas) {
        if (!axis.enabled) {
            return;
        }
        RectF content = viewPortHandler.contentRect;
        labelPaint.setTextSize(axis.textSize);
        labelPaint.setColor(axis.textColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float y = isBottom() ? content.bottom + axis.size - metrics.ascent : content.top - axis.size - metrics.descent;
        for (int i = 0; i < axis.entryCount; i++) {
            float x = transformer.toPixelX(axis.entries[i]);
            if (x < content.left - 1f || x > content.right + 1f) {
                continue;
            }
            String label = axis.getFormatter().formatValue(axis.entries[i]);
            if (((ScaleSettings) axis).keepLabelsInside) {
                float half = labelPaint.measureText(label) / 2f;
                x = Math.max(half, Math.min(viewPortHandler.chartWidth - half, x));
            }
            // Labels are always drawn upright here, unlike the library, whose renderer turns them
            // by the axis's label rotation angle and can keep the first and last label from being
            // clipped.
            canvas.drawText(label, x, y, labelPaint);
        }
    }

    public void renderGridLines(Canvas canvas) {
        if (!axis.enabled || !axis.drawGridLines) {
            return;
        }
        RectF content = viewPortHandler.contentRect;
        path.reset();
        for (int i = 0; i < axis.entryCount; i++) {
            float x = transformer.toPixelX(axis.entries[i]);
            if (x >= content.left && x <= content.right) {
                path.moveTo(x, content.top);
                path.lineTo(x, content.bottom);
            }
        }
        gridPaint.setPathEffect(axis.gridDashEffect);
        canvas.drawPath(path, gridPaint);
    }

    public void renderAxisLine(Canvas canvas) {
        if (!axis.enabled || !axis.drawAxisLine) {
            return;
        }
        RectF content = viewPortHandler.contentRect;
        float y = isBottom() ? content.bottom : content.top;
        canvas.drawLine(content.left, y, content.right, y, axisLinePaint);
    }
}
