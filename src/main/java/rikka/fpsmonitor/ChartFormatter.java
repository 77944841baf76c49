package rikka.fpsmonitor;

/**
 * Fill of the record charts: the area under a line reaches down to the bottom of the line's axis.
 */
public final class ChartFormatter implements DataFormatter {

    private final ChartView chart;

    public ChartFormatter(ChartView chart) {
        this.chart = chart;
    }

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, ChartDataProvider provider) {
        return chart.getAxis(dataSet.getAxisDependency()).axisMinimum;
    }
}
