package rikka.fpsmonitor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): draws the line data sets
 * of a {@link ChartView}: the lines (straight or smooth), the area under filled lines, the circles,
 * the values, and the highlight lines of touched values.
 */
public final class LineChartRenderer extends ChartRenderer {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final Path fillPath = new Path();
    private final DecimalValueFormatter valueFormatter = new DecimalValueFormatter(1);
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
        if (drawable != null) {
            RectF content = viewPortHandler.contentRect;
            int save = canvas.save();
            canvas.clipPath(fillPath);
            drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
            drawable.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            fillPaint.setColor(set.getFillColor());
            fillPaint.setAlpha(85);
            canvas.drawPath(fillPath, fillPaint);
            fillPaint.setAlpha(255);
        }
    }

    @Override
    public void drawExtras(Canvas canvas) {
        for (ILineDataSet set : provider.getData().getDataSets()) {
            if (!set.isDrawCircles() || set.getEntryCount() == 0) {
                continue;
            }
            int count = toPixels(set);
            fillPaint.setColor(set.getCircleColor());
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(buffer[i * 2], buffer[i * 2 + 1], set.getCircleRadius(), fillPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas canvas) {
        if (!isChartVisible(provider)) {
            return;
        }
        RectF content = viewPortHandler.contentRect;
        float lift = ChartUtils.dpToPx(5f);
        for (ILineDataSet set : provider.getData().getDataSets()) {
            if (!set.isDrawValues() || set.getEntryCount() == 0) {
                continue;
            }
            applyAxisLabelStyle(set);
            textPaint.setColor(set.getValueTextColor());
            int count = toPixels(set);
            for (int i = 0; i < count; i++) {
                float x = buffer[i * 2];
                float y = buffer[i * 2 + 1];
                if (x < content.left || x > content.right || y < content.top || y > content.bottom) {
                    continue;
                }
                String text = valueFormatter.formatValue(set.getEntryForIndex(i).getY());
                canvas.drawText(text, x, y - lift, textPaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        RectF content = viewPortHandler.contentRect;
        for (Highlight h : highlights) {
            ILineDataSet set = provider.getData().getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled() || !set.isDrawHighlightIndicators()) {
                continue;
            }
            ValueTransformer transformer = provider.getTransformer(set.getAxisDependency());
            float x = transformer.toPixelX(h.getX());
            float y = transformer.toPixelY(h.getY());
            strokePaint.setColor(set.getHighlightColor());
            strokePaint.setStrokeWidth(set.getHighlightLineWidth());
            strokePaint.setPathEffect(set.getHighlightDashPathEffect());
            Path lines = new Path();
            lines.moveTo(x, content.top);
            lines.lineTo(x, content.bottom);
            lines.moveTo(content.left, y);
            lines.lineTo(content.right, y);
            canvas.drawPath(lines, strokePaint);
        }
    }
}
