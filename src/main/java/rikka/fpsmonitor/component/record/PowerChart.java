/*
 * Plots the total power and frame power of a RecordData as two line data sets on the left axis,
 * with the sample index as x and each value divided by 1000. The constructor sets up touch,
 * dragging, zoom along x only, a power marker and the axis formatters, and registers the chart as
 * its own selection listener. setData builds both data sets on its first call and later only
 * replaces their values.
 */
package rikka.fpsmonitor.component.record;

import rikka.fpsmonitor.R;

public final class PowerChart extends rikka.fpsmonitor.ChartView implements rikka.fpsmonitor.OnValueSelectedListener {

    public static final int ZERO_INDEX = 0;

    public PowerChart(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs, 0);

        getDescription().enabled = false;
        setTouchEnabled(true);
        setDrawGridBackground(false);

        // The marker is bound to this chart before it is installed.
        rikka.fpsmonitor.Marker2 mv = new rikka.fpsmonitor.PowerMarker(context);
        mv.setChartView(this);
        setMarker(mv);
        setDragEnabled(true);
        setScaleXEnabled(true);
        // Zoom changes only the time axis, so the vertical range stays as computed from the data.
        setScaleYEnabled(false);
        setOnChartValueSelectedListener(this);
        setPinchZoom(true);

        rikka.fpsmonitor.ScaleSettings x = getXAxis();
        x.drawAxisLine = false;
        x.drawGridLines = false;
        x.prepareAxis();
        x.heightUnits = 2;
        x.textColor = rikka.fpsmonitor.ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme());
        x.formatter = new rikka.fpsmonitor.MinuteSecondFormatter();

        rikka.fpsmonitor.TemperatureChartBase.styleAxes(this);
        // Assigned after styleAxes, so this formatter is the one in place on the left axis when
        // the constructor ends.
        getAxisLeft().formatter = new rikka.fpsmonitor.DefaultYAxisFormatter();
    }

    public void setData(rikka.fpsmonitor.RecordData data) {

        // The timestamp count only sizes the lists; the entry counts follow the powers and
        // framePowers arrays, which may differ in length.
        final int size = data.timestamps.length;
        final java.util.List<rikka.fpsmonitor.Entry> values = new java.util.ArrayList<>(size);
        final java.util.List<rikka.fpsmonitor.Entry> valuesFrame = new java.util.ArrayList<>(size);

        int index = 0;

        // Each reading becomes an entry at its position, scaled down by 1000: a power of 2500 at
        // position 3 becomes (3, 2.5).
        for (final int value : data.powers) {
            values.add(new rikka.fpsmonitor.Entry(index, value / 1_000f));
            index++;
        }

        index = 0;

        for (final int value : data.framePowers) {
            valuesFrame.add(new rikka.fpsmonitor.Entry(index, value / 1_000f));
            index++;
        }

        // The update path depends on the else branch having added the power set first and the
        // frame-power set second, since it reads indices 0 and 1 by position.
        if (getData() != null && getData().getDataSetCount() > 0) {
            final rikka.fpsmonitor.LineDataSet set1 = (rikka.fpsmonitor.LineDataSet) getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();

            final rikka.fpsmonitor.LineDataSet set2 = (rikka.fpsmonitor.LineDataSet) getData().getDataSetByIndex(1);
            set2.setValues(valuesFrame);
            set2.notifyDataSetChanged();

            // Notification runs from the sets to the chart data to the view, so each level is told
            // of the new values before redraw.
            getData().notifyDataChanged();
            notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            final rikka.fpsmonitor.LineDataSet set1 = new rikka.fpsmonitor.LineDataSet(getContext().getString(R.string.customize_overlay_power), values);
            set1.axisDependency = rikka.fpsmonitor.YAxis.AxisDependency.LEFT;
            rikka.fpsmonitor.TemperatureChartBase.styleLine(set1, getContext(), R.attr.colorPrimary);
            // Only the total-power line gets the value formatter and the gradient fill; the
            // frame-power line keeps just its styling.
            set1.formatter = new rikka.fpsmonitor.ChartFormatter(this);

            final android.graphics.drawable.Drawable drawable = getContext().getDrawable(R.drawable.chart_fill);
            set1.drawFilled = true;
            set1.fillDrawable = drawable;

            final rikka.fpsmonitor.LineDataSet set2 = new rikka.fpsmonitor.LineDataSet(getContext().getString(R.string.customize_overlay_frame_power), valuesFrame);
            // Both series share the left axis, so their values are drawn on one scale.
            set2.axisDependency = set1.axisDependency;
            rikka.fpsmonitor.TemperatureChartBase.styleLine(set2, getContext(), R.attr.colorSecondary);

            final rikka.fpsmonitor.ChartDataList<rikka.fpsmonitor.ILineDataSet> dataSets = new rikka.fpsmonitor.LineChartData();
            dataSets.addDataSet(set1);
            dataSets.addDataSet(set2);

            // This resolves to the inherited overload that takes chart data, not to this method,
            // because the argument is not a RecordData.
            setData(dataSets);

            getData().notifyDataChanged();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onValueSelected(rikka.fpsmonitor.Entry e, rikka.fpsmonitor.Highlight h) {
        // The selection is forwarded to centerViewTo using values read from the chosen entry and
        // the data set named by the highlight.
        centerViewTo(e.getX(), e.getY(), getData().getDataSetByIndex(h.getDataSetIndex()).getAxisDependency());
    }

    /**
     * Clearing the selection leaves the view where the last selection put it.
     */
    @Override
    public void onNothingSelected() {

    }
}
