// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): the entries, label, axis,
 * value text, fill and highlight settings of a line data set. {@link LineDataSet} adds the line's
 * own look.
 */
public abstract class BaseLineDataSet<T extends Entry> implements ILineDataSet {

    public final String label;
    public List<T> entries;
    public YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    public boolean drawValues = true;
    public int valueTextColor = Color.BLACK;
    public float valueTextSize = ChartUtils.dpToPx(9f);
    public int circleColor = Color.rgb(140, 234, 255);
    public boolean drawFilled;
    public Drawable fillDrawable;
    public boolean drawHighlightIndicators = true;
    public DashPathEffect highlightDashPathEffect;
    public float highlightLineWidth = ChartUtils.dpToPx(0.5f);
    public int highlightColor = Color.rgb(255, 187, 115);

    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public BaseLineDataSet(String label, List<T> entries) {
        this.label = label;
        this.entries = entries == null ? new ArrayList<>() : entries;
        notifyDataSetChanged();
    }

    /** Replaces the entries; call {@link #notifyDataSetChanged()} afterwards. */
    public void setValues(List<T> entries) {
        // Only swaps the list and keeps the old extent, unlike MPAndroidChart's DataSet, whose
        // setter recomputes it at once.
        this.entries = entries;
    }

    /** Recomputes the extent of the entries after they changed. */
    public void notifyDataSetChanged() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (T e : entries) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public void setFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        this.drawHighlightIndicators = enabled;
    }

    /** Dashes the highlight lines of a touched value. */
    public void setDashPathEffect(DashPathEffect effect) {
        this.highlightDashPathEffect = effect;
    }

    /** The highlight lines take the set's current line colour and width. */
    public void applyHighlightDefaults() {
        this.highlightColor = getColor(0);
        this.highlightLineWidth = getLineWidth();
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getEntryIndexForX(float x) {
        int low = 0;
        int high = entries.size() - 1;
        if (high < 0) {
            return -1;
        }
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (entries.get(mid).getX() < x) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        if (low > 0 && x - entries.get(low - 1).getX() < entries.get(low).getX() - x) {
            low--;
        }
        return low;
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public boolean isDrawFilled() {
        return drawFilled;
    }

    @Override
    public Drawable getFillDrawable() {
        return fillDrawable;
    }
}
