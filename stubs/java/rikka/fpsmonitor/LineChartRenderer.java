// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): draws the line data sets
 * of a {@link ChartView}: the lines (straight or smooth) and the area under filled lines (its fill
 * drawable, which every filled set of the app has). Circles, values and highlight lines, which every
 * data set of the app turns off, are not drawn.
 */
public final class LineChartRenderer extends ChartRenderer {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final Path fillPath = new Path();
    private float[] buffer = new float[0];

    public LineChartRenderer(ChartDataProvider provider, ChartViewport viewPortHandler) {
        super(provider, viewPortHandler);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void initBuffers() {
        int max = 0;
        for (ILineDataSet set : provider.getData().getDataSets()) {
            max = Math.max(max, set.getEntryCount());
        }
        if (buffer.length < max * 2) {
            buffer = new float[max * 2];
        }
    }

    /** Puts the pixel positions of the set's entries into the buffer and returns their count. */
    private int toPixels(ILineDataSet set) {
        int count = set.getEntryCount();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            buffer[i * 2] = e.getX();
            buffer[i * 2 + 1] = e.getY();
        }
        provider.getTransformer(set.getAxisDependency()).pointValuesToPixel(buffer, count);
        return count;
    }

    private void buildLinePath(ILineDataSet set, int count) {
        linePath.reset();
        linePath.moveTo(buffer[0], buffer[1]);
        float intensity = set.getIntensity();
        for (int i = 1; i < count; i++) {
            float x = buffer[i * 2];
            float y = buffer[i * 2 + 1];
            if (set.getMode() == ILineDataSet.MODE_CUBIC) {
                int before = Math.max(i - 2, 0);
                int after = Math.min(i + 1, count - 1);
                float prevX = buffer[(i - 1) * 2];
                float prevY = buffer[(i - 1) * 2 + 1];
                linePath.cubicTo(
                        prevX + intensity * (x - buffer[before * 2]),
                        prevY + intensity * (y - buffer[before * 2 + 1]),
                        x - intensity * (buffer[after * 2] - prevX),
                        y - intensity * (buffer[after * 2 + 1] - prevY),
                        x, y);
            } else {
                linePath.lineTo(x, y);
            }
        }
    }

    @Override
    public void drawData(Canvas canvas) {
        initBuffers();
        for (ILineDataSet set : provider.getData().getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            int count = toPixels(set);
            buildLinePath(set, count);
            if (set.isDrawFilled()) {
                drawFill(canvas, set, count);
            }
            if (set.isDrawLines()) {
                linePaint.setColor(set.getColor(0));
                linePaint.setStrokeWidth(set.getLineWidth());
                linePaint.setPathEffect(set.getDashPathEffect());
                canvas.drawPath(linePath, linePaint);
            }
        }
    }

    private void drawFill(Canvas canvas, ILineDataSet set, int count) {
        float fillY = provider.getTransformer(set.getAxisDependency())
                .toPixelY(set.getFormatter().getFillLinePosition(set, provider));
        fillPath.set(linePath);
        fillPath.lineTo(buffer[(count - 1) * 2], fillY);
        fillPath.lineTo(buffer[0], fillY);
        fillPath.close();
        Drawable drawable = set.getFillDrawable();
        RectF content = viewPortHandler.contentRect;
        int save = canvas.save();
        canvas.clipPath(fillPath);
        drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** Draws nothing: every data set of the app turns its circles off. */
    @Override
    public void drawExtras(Canvas canvas) {
    }

    /** Draws nothing: every data set of the app turns its values off. */
    @Override
    public void drawValues(Canvas canvas) {
    }

    /** Draws nothing: every data set of the app turns its highlight lines off. */
    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {
    }
}
