// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import android.graphics.DashPathEffect;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): a vertical axis, on the
 * left or the right of the content. Its extent leaves 10 % of the data's range free above and below
 * unless an end is fixed.
 */
public final class YAxis extends AxisValues {

    /** The y axis a data set is drawn against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public final AxisDependency dependency;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
        this.spaceBottom = 0.1f;
        this.spaceTop = 0.1f;
    }

    /** Frees both ends again, so the axis follows the data. */
    public void resetAxis() {
        customAxisMin = false;
        customAxisMax = false;
    }

    /** The default grid look: dashed lines, 10 dp on and 10 dp off. */
    public void setDrawDefaults() {
        float dash = ChartUtils.dpToPx(10f);
        gridDashEffect = new DashPathEffect(new float[]{dash, dash}, 0f);
    }
}
