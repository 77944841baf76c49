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
    public abstract ChartRenderer2 createRenderer();

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        ILineDataSet dataSet = getData().getDataSetByIndex(h.getDataSetIndex());
        centerViewTo(e.getX(), e.getY(), dataSet.getAxisDependency());
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * The first call builds and styles the only data set. Later calls swap the entries of set 0
     * and keep its styling.
     */
    public final void setData(RecordData data) {
        float[] temperatures = getValues(data);
        List<Entry> values = new ArrayList<>(temperatures.length);
        for (int i = 0; i < temperatures.length; i++) {
            values.add(new Entry(i, temperatures[i]));
        }

        if (getData() == null || getData().getDataSetCount() <= 0) {
            LineDataSet dataSet = new LineDataSet(getContext().getString(getLabel()), values);
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSet.setDrawValues(false);

            dataSet.setCircleColor(CertificateBytes.resolveColor(R.attr.colorPrimary, getContext().getTheme()));
            dataSet.setColor(CertificateBytes.resolveColor(R.attr.colorPrimary, getContext().getTheme()));
            dataSet.setDrawCircles(false);
            dataSet.setCubicMode();
            dataSet.resetLineWidth();
            dataSet.setDrawHighlightIndicators(false);
            dataSet.setLineWidth(1.5f);
            dataSet.setCircleRadius(15f);
            dataSet.applyHighlightDefaults();

            dataSet.setFormatter(new ChartFormatter(this));
            dataSet.setValueTextColor(CertificateBytes.resolveColor(R.attr.colorOnSurface, getContext().getTheme()));
            dataSet.setDrawFilled(true);
            dataSet.setFillDrawable(getContext().getDrawable(R.drawable.chart_fill));

            setData(new LineChartData(dataSet));
            getData().notifyDataChanged();
            notifyDataSetChanged();
        } else {
            LineDataSet set = (LineDataSet) getData().getDataSetByIndex(0);
            set.setValues(values);

            set.notifyDataSetChanged();
            getData().notifyDataChanged();
            notifyDataSetChanged();
        }
    }

    public TemperatureChartBase(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        getDescription().setEnabled(false);
        setTouchEnabled(true);
        setDrawGridBackground(false);

        Marker2 mv = createRenderer();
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
        xAxis.setTextColor(CertificateBytes.resolveColor(R.attr.colorOnSurface, context.getTheme()));
        xAxis.setValueFormatter(new MinuteSecondFormatter());

        YAxis leftAxis = getAxisLeft();
        leftAxis.resetAxis();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawDefaults();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(CertificateBytes.resolveColor(R.attr.colorOnSurface, context.getTheme()));

        getAxisRight().setEnabled(false);

        setupDefaults();

        getLegend().setFormSize(6);
        getLegend().setTextColor(CertificateBytes.resolveColor(R.attr.colorOnSurface, context.getTheme()));
    }
}
