// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): turns an axis value into
 * its label.
 */
public abstract class BaseFormatter {

    public abstract String formatValue(float value);
}
