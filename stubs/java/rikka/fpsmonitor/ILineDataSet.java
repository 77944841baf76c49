// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): what the line renderer
 * reads of a line data set ({@link #isDrawCircles()}, {@link #getCircleRadius()} and
 * {@link #getFillColor()} only for {@link LineDataSet}'s overrides: it draws no circles, and every
 * filled set has its fill drawable).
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

    boolean isDrawFilled();

    /** Drawn under the line when filled. */
    Drawable getFillDrawable();

    int getFillColor();

    /** Where the fill under the line ends. */
    DataFormatter getFormatter();
}
