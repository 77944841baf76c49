// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): a marker made of a
 * layout. It is not attached to a window: the chart lays it out for each touched value and draws it
 * centred above the value, kept inside the chart.
 */
public class Marker2 extends FrameLayout implements Marker {

    private ChartView chartView;

    public Marker2(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChartView(ChartView chartView) {
        this.chartView = chartView;
    }

    public ChartView getChartView() {
        return chartView;
    }

    /** Subclasses fill in their views, then call this to lay the marker out again. */
    @Override
    public void refreshContent(Entry e, Highlight h) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        float gap = ChartUtils.dpToPx(4f);
        float x = posX - getWidth() / 2f;
        float y = posY - getHeight() - gap;
        if (chartView != null) {
            x = Math.max(0f, Math.min(chartView.getWidth() - getWidth(), x));
        }
        if (y < 0f) {
            y = posY + gap;
        }
        int save = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
