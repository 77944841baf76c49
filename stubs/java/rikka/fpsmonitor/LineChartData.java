// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): the line data sets of a
 * {@link ChartView}.
 */
public class LineChartData extends ChartDataList<ILineDataSet> {

    public LineChartData(ILineDataSet... dataSets) {
        super(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public LineChartData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }
}
