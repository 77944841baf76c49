package rikka.fpsmonitor.component.record;

import rikka.fpsmonitor.R;

/**
 * Line chart of recorded power with two data sets: total power at index 0 and frame power at index
 * 1. The x value is the sample position, not a timestamp. It listens to its own selection events.
 */
public final class PowerChart extends rikka.fpsmonitor.ChartView implements rikka.fpsmonitor.OnValueSelectedListener {

    public static final int ZERO_INDEX = 0;

    public PowerChart(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs, 0);

        getDescription().a = false;
        setTouchEnabled(true);
        setDrawGridBackground(false);

        rikka.fpsmonitor.Marker2 mv = new rikka.fpsmonitor.PowerMarker(context);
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
        left.f = new rikka.fpsmonitor.DefaultYAxisFormatter();

        getAxisRight().a = false;

        initDefaults();

        getLegend().k = 6;
        getLegend().e = rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorOnSurface, context.getTheme());
    }

    public void setData(rikka.fpsmonitor.RecordData data) {

        // size only presizes the lists. The loops below follow the lengths of powers and
        // framePowers, which may differ from timestamps.
        final int size = data.timestamps.length;
        final java.util.List<rikka.fpsmonitor.fm> values = new java.util.ArrayList<>(size);
        final java.util.List<rikka.fpsmonitor.fm> valuesFrame = new java.util.ArrayList<>(size);

        int index = 0;

        for (final int value : data.powers) {
            // Stored integers are divided by 1000 for plotting, so 2500 becomes 2.5. The float
            // literal keeps the fraction; integer division would give 2.
            values.add(new rikka.fpsmonitor.fm(index, value / 1_000f));
            index++;
        }

        // Reset so the frame-power points also start at x = 0 and line up sample for sample with
        // the first set.
        index = 0;

        for (final int value : data.framePowers) {
            valuesFrame.add(new rikka.fpsmonitor.fm(index, value / 1_000f));
            index++;
        }

        // Reuse path: entries are replaced in the existing sets and styling is kept. It expects
        // sets at indices 0 and 1, as the branch below creates; the count check alone only proves
        // one.
        if (getData() != null && getData().getDataSetCount() > 0) {
            final rikka.fpsmonitor.q30 set1 = (rikka.fpsmonitor.q30) getData().getDataSetByIndex(0);
            set1.m0(values);
            set1.f0();

            final rikka.fpsmonitor.q30 set2 = (rikka.fpsmonitor.q30) getData().getDataSetByIndex(1);
            set2.m0(valuesFrame);
            set2.f0();

            getData().notifyDataChanged();
            notifyChartChanged();
        } else {
            // create a dataset and give it a type
            final rikka.fpsmonitor.q30 set1 = new rikka.fpsmonitor.q30(getContext().getString(R.string.customize_overlay_power), values);
            set1.d = rikka.fpsmonitor.cw0.a.LEFT;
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
            set1.J = new rikka.fpsmonitor.PowerValueFormatter(this);
            set1.h0(rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorOnSurface, getContext().getTheme()));

            final android.graphics.drawable.Drawable drawable = getContext().getDrawable(R.drawable.chart_fill);
            set1.C = true;
            set1.z = drawable;

            final rikka.fpsmonitor.q30 set2 = new rikka.fpsmonitor.q30(getContext().getString(R.string.customize_overlay_frame_power), valuesFrame);
            // Frame power copies set1's axis setting, so both lines share one scale.
            set2.d = set1.d;
            set2.j = false;
            set2.g0(rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorSecondary, getContext().getTheme()));
            set2.o0(rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorSecondary, getContext().getTheme()));
            set2.K = false;
            set2.n0();
            set2.p0();
            set2.L = false;
            set2.i = 1.5f;
            set2.h = 15f;
            set2.i0();
            set2.C = false;
            set2.h0(rikka.fpsmonitor.CertificateBytes.resolveColor(R.attr.colorOnSurface, getContext().getTheme()));

            final rikka.fpsmonitor.ChartDataList<rikka.fpsmonitor.uy> dataSets = new rikka.fpsmonitor.LineChartData();
            dataSets.addDataSet(set1);
            dataSets.addDataSet(set2);

            // The argument type selects the inherited setData overload, not this method, so there
            // is no recursion.
            setData(dataSets);

            getData().notifyDataChanged();
            notifyChartChanged();
        }
    }

    @Override
    public void onValueSelected(rikka.fpsmonitor.fm e, rikka.fpsmonitor.lw h) {
        // The selection is forwarded to highlightValue using values read from the chosen entry and
        // the data set named by the highlight.
        highlightValue(e.D(), e.C(), ((rikka.fpsmonitor.LineChartData) getData()).getDataSetByIndex(h.f).K());
    }

    @Override
    public void onNothingSelected() {

    }
}
