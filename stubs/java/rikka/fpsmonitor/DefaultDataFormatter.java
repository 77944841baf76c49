// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): fills to y = 0, or to the
 * axis edge nearest to 0 when 0 lies outside the axis.
 */
public final class DefaultDataFormatter implements DataFormatter {

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, ChartDataProvider provider) {
        YAxis axis = provider.getAxis(dataSet.getAxisDependency());
        return Math.max(axis.axisMinimum, Math.min(axis.axisMaximum, 0f));
    }
}
