// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): what the renderers read
 * of their chart.
 */
public interface ChartDataProvider {

    ChartDataList<ILineDataSet> getData();

    YAxis getAxis(YAxis.AxisDependency dependency);

    ValueTransformer getTransformer(YAxis.AxisDependency dependency);

    /** Values are written at the points only while fewer entries than this are in view. */
    int getMaxVisibleCount();
}
