/*
 * Draws the record's frame rate as one dashed, filled line that can be dragged and zoomed along x.
 * The constructor configures interaction, the marker, the axes and the legend, and pins the y
 * floor at 0. setData(RecordData) builds the series on its first call and then caps the y axis at
 * the display's refresh rate; later calls only replace the series' points. Selecting a point
 * recenters the viewport on it through onValueSelected.
 */
package rikka.fpsmonitor.component.record;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import rikka.fpsmonitor.ChartView;
import rikka.fpsmonitor.Entry;
import rikka.fpsmonitor.FpsMarker;
import rikka.fpsmonitor.ChartFormatter;
import rikka.fpsmonitor.Highlight;
import rikka.fpsmonitor.ILineDataSet;
import rikka.fpsmonitor.LineChartData;
import rikka.fpsmonitor.LineDataSet;
import rikka.fpsmonitor.Marker2;
import rikka.fpsmonitor.MinuteSecondFormatter;
import rikka.fpsmonitor.OnValueSelectedListener;
import rikka.fpsmonitor.R;
import rikka.fpsmonitor.RecordData;
import rikka.fpsmonitor.ScaleSettings;
import rikka.fpsmonitor.ThemeUtils;
import rikka.fpsmonitor.YAxis;

public final class FpsChart extends ChartView implements OnValueSelectedListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Finds the tapped entry's series from the highlight's index, so the view centers against the
     * y axis that series uses.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        ILineDataSet dataSet = getData().getDataSetByIndex(h.getDataSetIndex());
        centerViewTo(e.getX(), e.getY(), dataSet.getAxisDependency());
    }

    /**
     * Empty, so deselection leaves the viewport alone.
     */
    @Override
    public void onNothingSelected() {
    }

    /**
     * Each fps sample becomes an entry at x equal to its index. The record and its array must be
     * non-null, and an empty array produces a series with no points.
     */
    public final void setData(RecordData data) {
        List<Entry> values = new ArrayList<>();

        for (int i = 0, length = data.fps.length; i < length; i++) {
            float value = data.fps[i];
            values.add(new Entry(i, value));
        }

        // Only the first load, or a load into a chart with no series, reaches the styling and the
        // axis cap below.
        if (getData() == null || getData().getDataSetCount() <= 0) {
            LineDataSet dataSet = new LineDataSet("FPS", values);
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSet.setDrawValues(false);

            dataSet.setCircleColor(ThemeUtils.resolveColor(R.attr.colorPrimary, getContext().getTheme()));
            dataSet.setColor(ThemeUtils.resolveColor(R.attr.colorPrimary, getContext().getTheme()));
            dataSet.setDrawCircles(false);
            dataSet.setCubicMode();
            dataSet.resetLineWidth();
            dataSet.setDrawHighlightIndicators(false);
            dataSet.setLineWidth(1.5f);
            dataSet.setCircleRadius(15f);
            dataSet.applyHighlightDefaults();
            // DashPathEffect intervals of 10 drawn and 5 skipped, starting at phase 0.
            dataSet.setDashPathEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            dataSet.setDrawFilled(true);

            dataSet.setFormatter(new ChartFormatter(this));
            dataSet.setValueTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, getContext().getTheme()));
            dataSet.setFillDrawable(getContext().getDrawable(R.drawable.chart_fill));

            // The LineChartData argument selects the inherited chart-data overload, not this
            // method.
            setData(new LineChartData(dataSet));
            getData().notifyDataChanged();
            notifyDataSetChanged();

            // cap the axis at the display refresh rate
            if (getDisplay() != null) {
                final YAxis leftAxis = getAxisLeft();
                float max = getDisplay().getRefreshRate();
                leftAxis.customAxisMax = true;
                leftAxis.axisMaximum = max;
                leftAxis.axisRange = Math.abs(max - leftAxis.axisMinimum);
            }
        } else {
            // Reuses series 0, the LineDataSet built on first load, so its styling and any cap
            // stay as they were.
            LineDataSet set = (LineDataSet) getData().getDataSetByIndex(0);
            set.setValues(values);

            // The series, then the chart data, then the view are notified, so the redraw uses the
            // new points.
            set.notifyDataSetChanged();
            getData().notifyDataChanged();
            notifyDataSetChanged();
        }
    }

    public FpsChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        getDescription().setEnabled(false);

        setTouchEnabled(true);

        setDrawGridBackground(false);

        Marker2 mv = new FpsMarker(context);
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

        YAxis leftAxis = getAxisLeft();
        leftAxis.resetAxis();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawDefaults();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme()));
        // This floor of 0 is what the refresh-rate cap in setData subtracts when it computes the
        // axis range.
        leftAxis.setAxisMinimum(0f);
        // Label steps are no finer than 15, for example 0, 15, 30, 45, 60 under a 60 Hz cap.
        leftAxis.setGranularity(15);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        setupDefaults();

        getLegend().setFormSize(6);
        getLegend().setTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme()));
    }
}
