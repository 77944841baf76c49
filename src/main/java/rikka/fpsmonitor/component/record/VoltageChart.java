/*
 * Plots the voltage samples of a RecordData as one filled line tied to the right axis, with the
 * sample index as x and values left unscaled. The constructor matches the power chart: dragging,
 * zoom along x only, a voltage marker, and the chart listening to its own selections. setData
 * creates the data set on its first call and afterwards only swaps its entries.
 */
package rikka.fpsmonitor.component.record;

import rikka.fpsmonitor.R;

public final class VoltageChart extends rikka.fpsmonitor.ChartView implements rikka.fpsmonitor.OnValueSelectedListener {

    public static final int ZERO_INDEX = 0;

    public VoltageChart(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs, 0);

        getDescription().enabled = false;
        setTouchEnabled(true);
        setDrawGridBackground(false);

        rikka.fpsmonitor.Marker2 mv = new rikka.fpsmonitor.VoltageMarker(context);
        mv.setChartView(this);
        setMarker(mv);
        setDragEnabled(true);
        setScaleXEnabled(true);
        setScaleYEnabled(false);
        setOnChartValueSelectedListener(this);
        setPinchZoom(true);

        // The x-axis labels use a minute-and-second formatter, although the entries below use
        // sample positions as x.
        rikka.fpsmonitor.ScaleSettings x = getXAxis();
        x.drawAxisLine = false;
        x.drawGridLines = false;
        x.prepareAxis();
        x.heightUnits = 2;
        x.textColor = rikka.fpsmonitor.ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme());
        x.formatter = new rikka.fpsmonitor.MinuteSecondFormatter();

        rikka.fpsmonitor.TemperatureChartBase.styleAxes(this);
        getAxisLeft().formatter = new rikka.fpsmonitor.VoltageAxisFormatter();
    }

    public void setData(rikka.fpsmonitor.RecordData data) {
        final int size = data.timestamps.length;
        final java.util.List<rikka.fpsmonitor.Entry> values = new java.util.ArrayList<>(size);

        int index = 0;

        // Readings are used as they are, with no scaling: a voltage of 3850 at position 0 becomes
        // (0, 3850.0).
        for (final int value : data.voltages) {
            values.add(new rikka.fpsmonitor.Entry(index, value));
            index++;
        }

        // Only data set 0 is refreshed, which matches the single set that the else branch adds.
        if (getData() != null && getData().getDataSetCount() > 0) {
            final rikka.fpsmonitor.LineDataSet set1 = (rikka.fpsmonitor.LineDataSet) getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();

            getData().notifyDataChanged();
            notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            final rikka.fpsmonitor.LineDataSet set1 = new rikka.fpsmonitor.LineDataSet(getContext().getString(R.string.customize_overlay_voltage), values);
            // This line is tied to the right axis, so a selected point is re-centred against that
            // axis.
            set1.axisDependency = rikka.fpsmonitor.YAxis.AxisDependency.RIGHT;
            rikka.fpsmonitor.TemperatureChartBase.styleLine(set1, getContext(), R.attr.colorPrimary);
            set1.formatter = new rikka.fpsmonitor.ChartFormatter(this);

            final android.graphics.drawable.Drawable drawable = getContext().getDrawable(R.drawable.chart_fill);
            set1.drawFilled = true;
            set1.fillDrawable = drawable;

            final rikka.fpsmonitor.ChartDataList<rikka.fpsmonitor.ILineDataSet> dataSets = new rikka.fpsmonitor.LineChartData();
            dataSets.addDataSet(set1);

            // Calls the inherited overload that takes chart data; this class's own setData takes a
            // RecordData, so it does not recurse.
            setData(dataSets);

            getData().notifyDataChanged();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onValueSelected(rikka.fpsmonitor.Entry e, rikka.fpsmonitor.Highlight h) {
        // The selection is forwarded to centerViewTo using values from the chosen entry and the
        // data set named by the highlight.
        centerViewTo(e.getX(), e.getY(), getData().getDataSetByIndex(h.getDataSetIndex()).getAxisDependency());
    }

    /**
     * Clearing the selection leaves the current view unchanged.
     */
    @Override
    public void onNothingSelected() {

    }
}
