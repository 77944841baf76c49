package rikka.fpsmonitor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Base for chart renderers. It holds the data provider and the shared paints that subclasses draw
 * with.
 */
public abstract class ChartRenderer extends Renderer {

    public final ChartDataProvider provider;
    public final Paint fillPaint;
    public final Paint textPaint;
    public Paint strokePaint;

    public ChartRenderer(ChartDataProvider provider, ChartViewport viewPortHandler) {
        super(viewPortHandler);
        this.provider = provider;
        // Flag 1 is ANTI_ALIAS_FLAG. The text and stroke paints below are anti-aliased too.
        Paint paint = new Paint(1);
        this.fillPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        new Paint(4);
        Paint paint2 = new Paint(1);
        this.textPaint = paint2;
        paint2.setColor(Color.rgb(63, 63, 63));
        paint2.setTextAlign(Paint.Align.CENTER);
        // 9 dp is converted to pixels, so label size scales with screen density.
        paint2.setTextSize(ChartUtils.dpToPx(9.0f));
        Paint paint3 = new Paint(1);
        this.strokePaint = paint3;
        paint3.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(2.0f);
        this.strokePaint.setColor(Color.rgb(255, 187, 115));
    }

    public final void applyAxisLabelStyle(IDataSet axisBase) {
        // Resets the typeface to default and copies the axis's text size onto the shared text
        // paint.
        Paint paint = this.textPaint;
        paint.setTypeface(null);
        paint.setTextSize(axisBase.getValueTextSize());
    }

    public abstract void drawData(Canvas canvas);

    public abstract void drawExtras(Canvas canvas);

    public abstract void drawHighlighted(Canvas canvas, Highlight[] highlights);

    public abstract void drawValues(Canvas canvas);

    public abstract void initBuffers();

    public boolean isChartVisible(ChartDataProvider chartDataProvider) {
        // True while the entry count stays below the max visible count times the viewport's i
        // value. With a max of 100 and i of 1.0, up to 99 entries pass.
        return chartDataProvider.getData().getEntryCount() < ((float) chartDataProvider.getMaxVisibleCount()) * ((ChartViewport) this.viewPortHandler).scaleX;
    }
}
