// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import android.content.res.Resources;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): the unit and rounding
 * helpers the chart classes use.
 */
public final class ChartUtils {

    private ChartUtils() {
    }

    /** Density-independent pixels to pixels, with the display's density. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The value rounded to one significant digit (0.0347 gives 0.03, 72 gives 70). */
    public static double roundSignificant(double value) {
        if (value == 0.0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return 0.0;
        }
        return new BigDecimal(value).round(new MathContext(1)).doubleValue();
    }
}
