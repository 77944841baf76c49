// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import android.graphics.Color;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): the legend under the
 * chart, a coloured square and the label of each data set.
 */
public final class Legend {

    public boolean enabled = true;
    /** Side of the squares, in pixels. */
    public float formSize = ChartUtils.dpToPx(8f);
    public int textColor = Color.BLACK;
    public float textSize = ChartUtils.dpToPx(10f);

    /** Side of the squares, in dp. */
    public void setFormSize(float size) {
        this.formSize = ChartUtils.dpToPx(size);
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }
}
