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

        getDescription().a = false;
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
        x.resetLabels();
        x.heightUnits = 2;
        x.textColor = rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorOnSurface, context.getTheme());
        x.formatter = new rikka.fpsmonitor.MinuteSecondFormatter();

        rikka.fpsmonitor.cw0 left = getAxisLeft();
        left.a();
        left.q = true;
        left.d();
        left.r = false;
        left.e = rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorOnSurface, context.getTheme());
        left.f = new rikka.fpsmonitor.VoltageAxisFormatter();

        getAxisRight().a = false;

        initDefaults();

        getLegend().k = 6;
        getLegend().e = rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorOnSurface, context.getTheme());
    }

    public void setData(rikka.fpsmonitor.RecordData data) {
        final int size = data.timestamps.length;
        final java.util.List<rikka.fpsmonitor.fm> values = new java.util.ArrayList<>(size);

        int index = 0;

        for (final int value : data.voltages) {
            // Voltages are plotted unscaled, unlike power, which is divided by 1000. Changing the
            // scale here also affects what the axis and value formatters receive.
            values.add(new rikka.fpsmonitor.fm(index, value));
            index++;
        }

        // Reuse path: only the set at index 0 is expected and refreshed.
        if (getData() != null && getData().getDataSetCount() > 0) {
            final rikka.fpsmonitor.q30 set1 = (rikka.fpsmonitor.q30) getData().getDataSetByIndex(0);
            set1.m0(values);
            set1.f0();

            getData().notifyDataChanged();
            notifyChartChanged();
        } else {
            // create a dataset and give it a type
            final rikka.fpsmonitor.q30 set1 = new rikka.fpsmonitor.q30(getContext().getString(R.string.customize_overlay_voltage), values);
            set1.d = rikka.fpsmonitor.cw0.a.RIGHT;
            set1.j = false;
            set1.g0(rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorPrimary, getContext().getTheme()));
            set1.o0(rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorPrimary, getContext().getTheme()));
            set1.K = false;
            set1.n0();
            set1.p0();
            set1.L = false;
            set1.i = 1.5f;
            set1.h = 15f;
            set1.i0();
            set1.C = false;
            set1.J = new rikka.fpsmonitor.VoltageValueFormatter(this, 1);
            set1.h0(rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorOnSurface, getContext().getTheme()));

            final android.graphics.drawable.Drawable drawable = getContext().getDrawable(R.drawable.chart_fill);
            set1.C = true;
            set1.z = drawable;

            final rikka.fpsmonitor.ChartDataList<rikka.fpsmonitor.uy> dataSets = new rikka.fpsmonitor.LineChartData();
            dataSets.addDataSet(set1);

            // The argument type selects the inherited setData overload, so this method is not
            // re-entered.
            setData(dataSets);

            getData().notifyDataChanged();
            notifyChartChanged();
        }
    }

    @Override
    public void onValueSelected(rikka.fpsmonitor.fm e, rikka.fpsmonitor.lw h) {
        // The selection is forwarded to highlightValue using values from the chosen entry and the
        // data set named by the highlight.
        highlightValue(e.D(), e.C(), ((rikka.fpsmonitor.LineChartData) getData()).getDataSetByIndex(h.f).K());
    }

    @Override
    public void onNothingSelected() {

    }
}
