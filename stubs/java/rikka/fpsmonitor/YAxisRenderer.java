// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): draws a y axis of a
 * {@link ChartView}: labels beside the content, horizontal grid lines and the axis line.
 */
public final class YAxisRenderer extends AxisRendererBase {

    private final Path path = new Path();

    public YAxisRenderer(ChartViewport viewport, ValueTransformer transformer, YAxis axis) {
        super(viewport, transformer, axis);
    }

    private boolean isLeft() {
        return ((YAxis) axis).dependency == YAxis.AxisDependency.LEFT;
    }

    /** Width the labels of the whole extent and their gap take beside the content. */
    public float requiredWidth() {
        if (!axis.enabled) {
            return 0f;
        }
        computeAxisValues(axis.axisMinimum, axis.axisMaximum);
        labelPaint.setTextSize(axis.textSize);
        float width = 0f;
        for (int i = 0; i < axis.entryCount; i++) {
            width = Math.max(width, labelPaint.measureText(axis.getFormatter().formatValue(axis.entries[i])));
        }
        return width + axis.size;
    }

    public void renderAxisLabels(Canvas canvas) {
        if (!axis.enabled) {
            return;
        }
        RectF content = viewPortHandler.contentRect;
        labelPaint.setTextSize(axis.textSize);
        labelPaint.setColor(axis.textColor);
        labelPaint.setTextAlign(isLeft() ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        // Labels sit only outside the content here, unlike the library, where the axis's label
        // position can also put them inside the chart.
        float x = isLeft() ? content.left - axis.size : content.right + axis.size;
        float centre = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < axis.entryCount; i++) {
            float y = transformer.toPixelY(axis.entries[i]);
            if (y < content.top - 1f || y > content.bottom + 1f) {
                continue;
            }
            canvas.drawText(axis.getFormatter().formatValue(axis.entries[i]), x, y + centre, labelPaint);
        }
    }

    public void renderGridLines(Canvas canvas) {
        if (!axis.enabled || !axis.drawGridLines) {
            return;
        }
        RectF content = viewPortHandler.contentRect;
        // No zero line is added here, unlike the library, which draws one when the axis asks for
        // it.
        path.reset();
        for (int i = 0; i < axis.entryCount; i++) {
            float y = transformer.toPixelY(axis.entries[i]);
            if (y >= content.top && y <= content.bottom) {
                path.moveTo(content.left, y);
                path.lineTo(content.right, y);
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
        float x = isLeft() ? content.left : content.right;
        canvas.drawLine(x, content.top, x, content.bottom, axisLinePaint);
    }
}
