// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): says down (or up) to
 * which y value the area under a filled line is drawn.
 */
public interface DataFormatter {

    float getFillLinePosition(ILineDataSet dataSet, ChartDataProvider provider);
}
