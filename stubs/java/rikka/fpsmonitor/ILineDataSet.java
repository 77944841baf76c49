package rikka.fpsmonitor;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): what the line renderer
 * reads of a line data set.
 */
public interface ILineDataSet extends IDataSet {

    /** Straight segments between the entries. */
    int MODE_LINEAR = 1;
    /** A smooth curve through the entries, bent by {@link #getIntensity()}. */
    int MODE_CUBIC = 2;

    int getMode();

    float getIntensity();

    /** Line width in pixels. */
    float getLineWidth();

    /** Dash of the line itself; null draws it solid. */
    DashPathEffect getDashPathEffect();

    boolean isDrawLines();

    boolean isDrawCircles();

    /** Circle radius in pixels. */
    float getCircleRadius();

    int getCircleColor();

    boolean isDrawFilled();

    /** Drawn under the line when filled; when null the fill colour is used. */
    Drawable getFillDrawable();

    int getFillColor();

    /** Where the fill under the line ends. */
    DataFormatter getFormatter();

    /** Whether the touched value gets its cross of highlight lines. */
    boolean isDrawHighlightIndicators();

    DashPathEffect getHighlightDashPathEffect();

    float getHighlightLineWidth();

    int getHighlightColor();
}
