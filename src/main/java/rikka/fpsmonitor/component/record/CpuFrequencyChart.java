/*
 * Sets up an interactive line chart for CPU frequency with touch, x-only drag and zoom, a
 * frequency marker, a minute-second x axis, and a left y axis whose labels go through
 * CpuFrequencyAxisFormatter. It declares no method that loads a record. Selecting a point
 * recenters the viewport on it through onValueSelected.
 */
package rikka.fpsmonitor.component.record;

import android.content.Context;
import android.util.AttributeSet;

import rikka.fpsmonitor.ChartView;
import rikka.fpsmonitor.CpuFrequencyAxisFormatter;
import rikka.fpsmonitor.CpuFrequencyMarker;
import rikka.fpsmonitor.Entry;
import rikka.fpsmonitor.Highlight;
import rikka.fpsmonitor.ILineDataSet;
import rikka.fpsmonitor.Marker2;
import rikka.fpsmonitor.MinuteSecondFormatter;
import rikka.fpsmonitor.OnValueSelectedListener;
import rikka.fpsmonitor.R;
import rikka.fpsmonitor.ScaleSettings;
import rikka.fpsmonitor.ThemeUtils;
import rikka.fpsmonitor.YAxis;

public final class CpuFrequencyChart extends ChartView implements OnValueSelectedListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Centers the viewport on the selected entry, measured against the y axis that its series,
     * found by the highlight's index, is bound to.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        ILineDataSet dataSet = getData().getDataSetByIndex(h.getDataSetIndex());
        centerViewTo(e.getX(), e.getY(), dataSet.getAxisDependency());
    }

    /**
     * Empty, so deselection leaves the viewport unchanged.
     */
    @Override
    public void onNothingSelected() {
    }

    public CpuFrequencyChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        getDescription().setEnabled(false);

        setTouchEnabled(true);

        setDrawGridBackground(false);

        Marker2 mv = new CpuFrequencyMarker(context);
        mv.setChartView(this);
        setMarker(mv);

        setDragEnabled(true);
        setScaleXEnabled(true);
        // Only x scaling is enabled, so pinch zoom stretches the x axis and leaves values at their
        // true height.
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

        YAxis leftAxis = getAxisLeft();
        leftAxis.resetAxis();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawDefaults();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme()));
        // Unlike the CPU usage chart, this y axis gets no fixed minimum, maximum or label step
        // here.
        leftAxis.setValueFormatter(new CpuFrequencyAxisFormatter());

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        setupDefaults();

        getLegend().setFormSize(6);
        getLegend().setTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme()));
    }
}
