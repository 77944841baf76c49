package rikka.fpsmonitor.component.record;

import rikka.fpsmonitor.R;

/**
 * Single-line chart of recorded voltages against sample position, set up the same way as the power
 * chart.
 */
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

        rikka.fpsmonitor.ScaleSettings x = getXAxis();
        x.drawAxisLine = false;
        x.drawGridLines = false;
        x.prepareAxis();
        x.heightUnits = 2;
        x.textColor = rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorOnSurface, context.getTheme());
        x.formatter = new rikka.fpsmonitor.MinuteSecondFormatter();

        rikka.fpsmonitor.YAxis left = getAxisLeft();
        left.resetAxis();
        left.drawGridLines = true;
        left.setDrawDefaults();
        left.drawAxisLine = false;
        left.textColor = rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorOnSurface, context.getTheme());
        left.formatter = new rikka.fpsmonitor.VoltageAxisFormatter();

        getAxisRight().enabled = false;

        setupDefaults();

        getLegend().setFormSize(6);
        getLegend().textColor = rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorOnSurface, context.getTheme());
    }

    public void setData(rikka.fpsmonitor.RecordData data) {
        final int size = data.timestamps.length;
        final java.util.List<rikka.fpsmonitor.Entry> values = new java.util.ArrayList<>(size);

        int index = 0;

        for (final int value : data.voltages) {
            // Voltages are plotted unscaled, unlike power, which is divided by 1000. Changing the
            // scale here also affects what the axis and value formatters receive.
            values.add(new rikka.fpsmonitor.Entry(index, value));
            index++;
        }

        // Reuse path: only the set at index 0 is expected and refreshed.
        if (getData() != null && getData().getDataSetCount() > 0) {
            final rikka.fpsmonitor.LineDataSet set1 = (rikka.fpsmonitor.LineDataSet) getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();

            getData().notifyDataChanged();
            notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            final rikka.fpsmonitor.LineDataSet set1 = new rikka.fpsmonitor.LineDataSet(getContext().getString(R.string.customize_overlay_voltage), values);
            set1.axisDependency = rikka.fpsmonitor.YAxis.AxisDependency.RIGHT;
            set1.drawValues = false;
            set1.setCircleColor(rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorPrimary, getContext().getTheme()));
            set1.setColor(rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorPrimary, getContext().getTheme()));
            set1.drawCircles = false;
            set1.setCubicMode();
            set1.resetLineWidth();
            set1.drawHighlightIndicators = false;
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(15f);
            set1.applyHighlightDefaults();
            set1.drawFilled = false;
            set1.formatter = new rikka.fpsmonitor.ChartFormatter(this);
            set1.setValueTextColor(rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorOnSurface, getContext().getTheme()));

            final android.graphics.drawable.Drawable drawable = getContext().getDrawable(R.drawable.chart_fill);
            set1.drawFilled = true;
            set1.fillDrawable = drawable;

            final rikka.fpsmonitor.ChartDataList<rikka.fpsmonitor.ILineDataSet> dataSets = new rikka.fpsmonitor.LineChartData();
            dataSets.addDataSet(set1);

            // The argument type selects the inherited setData overload, so this method is not
            // re-entered.
            setData(dataSets);

            getData().notifyDataChanged();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onValueSelected(rikka.fpsmonitor.Entry e, rikka.fpsmonitor.Highlight h) {
        // The selection is forwarded to centerViewTo using values from the chosen entry and the
        // data set named by the highlight.
        centerViewTo(e.getX(), e.getY(), ((rikka.fpsmonitor.LineChartData) getData()).getDataSetByIndex(h.getDataSetIndex()).getAxisDependency());
    }

    @Override
    public void onNothingSelected() {

    }
}
