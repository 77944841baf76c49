/*
 * Base for chart renderers that share one data provider and viewport. The constructor sets up the
 * fill, label and line paints once. Subclasses supply buffer setup and the drawing passes for
 * data, values, extras and highlights, and those passes draw with the shared paints.
 */
package rikka.fpsmonitor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class ChartRenderer extends Renderer {

    public final ChartDataProvider provider;
    public final Paint fillPaint;
    public final Paint textPaint;
    /**
     * Unlike the other paints, this field is not final, so it can be replaced after construction.
     */
    public Paint strokePaint;

    public ChartRenderer(ChartDataProvider provider, ChartViewport viewPortHandler) {
        super(viewPortHandler);
        this.provider = provider;
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(Color.rgb(63, 63, 63));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // The 9 dp label size is converted to pixels for the current screen density.
        this.textPaint.setTextSize(ChartUtils.dpToPx(9.0f));
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(2.0f);
        this.strokePaint.setColor(Color.rgb(255, 187, 115));
    }

    /**
     * Clears any custom typeface and copies the data set's value text size, so labels drawn next
     * use the default typeface at that size.
     */
    public final void applyAxisLabelStyle(IDataSet axisBase) {
        this.textPaint.setTypeface(null);
        this.textPaint.setTextSize(axisBase.getValueTextSize());
    }

    public abstract void drawData(Canvas canvas);

    public abstract void drawExtras(Canvas canvas);

    public abstract void drawHighlighted(Canvas canvas, Highlight[] highlights);

    public abstract void drawValues(Canvas canvas);

    public abstract void initBuffers();

    public boolean isChartVisible(ChartDataProvider chartDataProvider) {
        // True while the entry count stays below the max visible count times the viewport's x
        // scale. With a max of 100 and a scale of 1.0, up to 99 entries pass.
        return chartDataProvider.getData().getEntryCount() < chartDataProvider.getMaxVisibleCount() * this.viewPortHandler.scaleX;
    }
}
