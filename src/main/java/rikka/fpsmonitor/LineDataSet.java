/*
 * Line-chart data set holding its entries, a single line colour, and width, radius and mode
 * settings that the renderer reads through the overridden getters. Setters that take sizes convert
 * from dp to pixels, while the field defaults are raw pixel values.
 */
package rikka.fpsmonitor;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.ArrayList;

public final class LineDataSet extends BaseLineDataSet<Entry> implements IDataSet {

    public int mode = 1;

    public final float intensity = 0.2f;

    public ArrayList mColors = null;

    public final int fillColor = Color.WHITE;

    /**
     * The default is 8 raw pixels. The setters and resetLineWidth store dp converted to pixels
     * instead.
     */
    public float lineWidth = 8f;

    public float circleRadius = 4f;

    public DataFormatter formatter = new DefaultDataFormatter();

    public boolean drawLines = true;

    public boolean drawCircles = true;

    /**
     * Starts with exactly one colour, so getColor(0) is valid right away.
     */
    public LineDataSet(final String label, final java.util.List<Entry> entries) {
        super(label, entries);
        this.mColors = new ArrayList();
        this.mColors.clear();
        this.mColors.add(Color.rgb(140, 234, 255));
    }

    public final void resetLineWidth() {
        this.lineWidth = ChartUtils.dpToPx(3f);
    }

    /**
     * Draws the line as a smooth curve through the entries instead of straight segments.
     */
    public final void setCubicMode() {
        this.mode = MODE_CUBIC;
    }

    /**
     * Line width in dp.
     */
    public final void setLineWidth(float width) {
        this.lineWidth = ChartUtils.dpToPx(width);
    }

    /**
     * Circle radius in dp.
     */
    public final void setCircleRadius(float radius) {
        this.circleRadius = ChartUtils.dpToPx(radius);
    }

    public final void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public final void setFormatter(DataFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public final float getLineWidth() {
        return this.lineWidth;
    }

    /**
     * Replaces every stored colour with this single one.
     */
    public final void setColor(int color) {
        if (this.mColors == null) {
            this.mColors = new ArrayList();
        }
        this.mColors.clear();
        this.mColors.add(color);
    }

    @Override
    public final float getIntensity() {
        return this.intensity;
    }

    @Override
    public final DashPathEffect getDashPathEffect() {
        return null;
    }

    /**
     * The index is not wrapped. After the constructor or setColor, only index 0 exists, and any
     * other index throws IndexOutOfBoundsException.
     */
    @Override
    public final int getColor(int pIndex) {
        return ((Integer) mColors.get(pIndex));
    }

    @Override
    public final int getEntryCount() {
        return this.entries.size();
    }

    @Override
    public final boolean isHighlightEnabled() {
        return true;
    }

    @Override
    public final int getFillColor() {
        return this.fillColor;
    }

    @Override
    public final boolean isDrawCircles() {
        return this.drawCircles;
    }

    @Override
    public final float getCircleRadius() {
        return this.circleRadius;
    }

    @Override
    public final boolean isDrawLines() {
        return this.drawLines;
    }

    @Override
    public final int getMode() {
        return this.mode;
    }

    @Override
    public final DataFormatter getFormatter() {
        return this.formatter;
    }
}
