// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import android.graphics.Color;
import android.graphics.DashPathEffect;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): the settings of an axis
 * and its extent, and the label values its renderer computes ({@code entries}, {@code entryCount},
 * {@code decimals}).
 */
public abstract class AxisValues {

    public boolean enabled = true;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public int textColor = Color.BLACK;
    public float textSize = ChartUtils.dpToPx(10f);
    /** Label formatter; null labels the values with their computed decimals. */
    public BaseFormatter formatter;
    /** Gap between the labels and the content, in pixels. */
    public float size = ChartUtils.dpToPx(5f);
    public DashPathEffect gridDashEffect;

    /** About how many labels the axis shows. */
    public int labelCount = 6;
    public float[] entries = new float[0];
    public int entryCount;
    public int decimals;
    public float granularity = 1f;
    public boolean granularityEnabled;

    public boolean customAxisMin;
    public boolean customAxisMax;
    public float axisMinimum;
    public float axisMaximum;
    public float axisRange;
    /** Room left below and above the data, as a part of its range (when not fixed). */
    public float spaceBottom;
    public float spaceTop;

    private DecimalValueFormatter defaultFormatter;
    private int defaultDecimals = -1;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setValueFormatter(BaseFormatter formatter) {
        this.formatter = formatter;
    }

    /** Fixes the lower end of the axis. */
    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
        axisRange = Math.abs(axisMaximum - min);
    }

    /** Smallest step between two labels, while granularity is enabled. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public BaseFormatter getFormatter() {
        if (formatter != null) {
            return formatter;
        }
        if (defaultFormatter == null || defaultDecimals != decimals) {
            defaultFormatter = new DecimalValueFormatter(decimals);
            defaultDecimals = decimals;
        }
        return defaultFormatter;
    }

    /** Sets the extent from the data's, unless an end is fixed. */
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            dataMax += 1f;
            dataMin -= 1f;
            range = 2f;
        }
        if (!customAxisMin) {
            axisMinimum = dataMin - range * spaceBottom;
        }
        if (!customAxisMax) {
            axisMaximum = dataMax + range * spaceTop;
        }
        axisRange = Math.abs(axisMaximum - axisMinimum);
    }
}
