package rikka.fpsmonitor;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart of one temperature series of a record. Subclasses name the series, its label and its
 * marker; the chart is set up like the other record charts.
 */
public abstract class TemperatureChartBase extends ChartView implements OnValueSelectedListener {

    /** String resource of the data set's label. */
    public abstract int getLabel();

    /** The series, in °C. */
    public abstract float[] getValues(RecordData data);

    /** The marker shown at a touched value. */
    public abstract TemperatureMarker createMarker();

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        ILineDataSet dataSet = getData().getDataSetByIndex(h.getDataSetIndex());
        centerViewTo(e.getX(), e.getY(), dataSet.getAxisDependency());
    }

    @Override
    public void onNothingSelected() {
    }

    /** Builds and styles the only data set; the record screen sets the data once per chart. */
    public final void setData(RecordData data) {
        float[] temperatures = getValues(data);
        List<Entry> values = new ArrayList<>(temperatures.length);
        for (int i = 0; i < temperatures.length; i++) {
            values.add(new Entry(i, temperatures[i]));
        }

        LineDataSet dataSet = new LineDataSet(getContext().getString(getLabel()), values);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        styleLine(dataSet, getContext(), R.attr.colorPrimary);
        dataSet.setFormatter(new ChartFormatter(this));
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(getContext().getDrawable(R.drawable.chart_fill));

        setData(new LineChartData(dataSet));
        getData().notifyDataChanged();
        notifyDataSetChanged();
    }

    /** The line look the record charts share: a smooth 1.5 dp line in the colour of colorAttr. */
    public static void styleLine(LineDataSet set, Context context, int colorAttr) {
        set.setDrawValues(false);
        set.setCircleColor(ThemeUtils.resolveColor(colorAttr, context.getTheme()));
        set.setColor(ThemeUtils.resolveColor(colorAttr, context.getTheme()));
        set.setDrawCircles(false);
        set.setCubicMode();
        set.resetLineWidth();
        set.setDrawHighlightIndicators(false);
        set.setLineWidth(1.5f);
        set.setCircleRadius(15f);
        set.applyHighlightDefaults();
        set.setValueTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme()));
    }

    /**
     * The left axis (dashed grid, no axis line), no right axis, and the legend, as the record
     * charts share them.
     */
    public static void styleAxes(ChartView chart) {
        Context context = chart.getContext();
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.resetAxis();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawDefaults();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme()));

        chart.getAxisRight().setEnabled(false);

        chart.setupDefaults();

        chart.getLegend().setFormSize(6);
        chart.getLegend().setTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme()));
    }

    public TemperatureChartBase(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        getDescription().setEnabled(false);
        setTouchEnabled(true);
        setDrawGridBackground(false);

        Marker2 mv = createMarker();
        mv.setChartView(this);
        setMarker(mv);

        setDragEnabled(true);
        setScaleXEnabled(true);
        setScaleYEnabled(false);
        setOnChartValueSelectedListener(this);
        setPinchZoom(true);

        ScaleSettings xAxis = getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.prepareAxis();
        xAxis.setHeightUnits(2);
        xAxis.setTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme()));
        xAxis.setValueFormatter(new MinuteSecondFormatter());

        styleAxes(this);
    }
}
