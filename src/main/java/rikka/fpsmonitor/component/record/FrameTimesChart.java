/*
 * Plots each recorded frame's time in milliseconds as a dashed, filled line, one point per frame,
 * that can be dragged and zoomed along x. The constructor sets interaction, the marker, the axes
 * and the legend once. setData(RecordData) converts the stored times, builds the styled series on
 * the first call, and afterwards only swaps the points of the existing series. Selecting a point
 * recenters the viewport on it.
 */
package rikka.fpsmonitor.component.record;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import rikka.fpsmonitor.ChartView;
import rikka.fpsmonitor.Entry;
import rikka.fpsmonitor.FrameTimesMarker;
import rikka.fpsmonitor.Highlight;
import rikka.fpsmonitor.ILineDataSet;
import rikka.fpsmonitor.ChartFormatter;
import rikka.fpsmonitor.LineChartData;
import rikka.fpsmonitor.LineDataSet;
import rikka.fpsmonitor.Marker2;
import rikka.fpsmonitor.OnValueSelectedListener;
import rikka.fpsmonitor.R;
import rikka.fpsmonitor.RecordData;
import rikka.fpsmonitor.ScaleSettings;
import rikka.fpsmonitor.ThemeUtils;
import rikka.fpsmonitor.YAxis;

public final class FrameTimesChart extends ChartView implements OnValueSelectedListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Centers on the tapped entry, using the y axis that its series, found by the highlight's
     * index, is bound to. This series sets no axis dependency of its own.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        ILineDataSet dataSet = getData().getDataSetByIndex(h.getDataSetIndex());
        centerViewTo(e.getX(), e.getY(), dataSet.getAxisDependency());
    }

    /**
     * Empty, so deselecting leaves the viewport where it is.
     */
    @Override
    public void onNothingSelected() {
    }

    public final void setData(RecordData data) {
        List<Entry> values = new ArrayList<>();

        // frame times are stored in microseconds, shown in milliseconds
        for (int i = 0, length = data.frameTimes.length; i < length; i++) {
            // Float division keeps the fraction, so a stored 16667 becomes 16.667.
            float value = data.frameTimes[i] / 1000f;
            // Frames are numbered from 1, so the first frame sits at x 1, matching the x axis
            // minimum set in the constructor.
            values.add(new Entry(i + 1, value));
        }

        // First load, or a chart without series, builds the series; otherwise only its points are
        // replaced.
        if (getData() == null || getData().getDataSetCount() <= 0) {
            LineDataSet dataSet = new LineDataSet(getContext().getString(R.string.frame_time), values);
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

            dataSet.setDashPathEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));

            dataSet.setDrawFilled(true);

            dataSet.setFormatter(new ChartFormatter(this));
            dataSet.setValueTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, getContext().getTheme()));

            dataSet.setFillDrawable(getContext().getDrawable(R.drawable.chart_fill));

            List<ILineDataSet> sets = new ArrayList<>();
            sets.add(dataSet);

            // A LineChartData argument selects the inherited chart-data overload, not this method.
            setData(new LineChartData(sets));
            getData().notifyDataChanged();
            notifyDataSetChanged();
        } else {
            // The cast relies on series 0 being the LineDataSet built on first load.
            LineDataSet set = (LineDataSet) getData().getDataSetByIndex(0);
            set.setValues(values);

            // The series, the chart data and the view are notified in that order, so the redraw
            // sees the new points.
            set.notifyDataSetChanged();
            getData().notifyDataChanged();
            notifyDataSetChanged();
        }
    }

    public FrameTimesChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        getDescription().setEnabled(false);

        setTouchEnabled(true);

        setDrawGridBackground(false);

        Marker2 mv = new FrameTimesMarker(context);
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
        // x starts at 1 to match the 1-based frame numbers. Unlike the other charts, no
        // minute-second formatter is set, because x here is a frame number.
        xAxis.setAxisMinimum(1f);

        YAxis leftAxis = getAxisLeft();
        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.resetAxis();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawDefaults();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme()));
        leftAxis.setAxisMinimum(0f);
        // Label steps are no finer than 8.3333 ms, for example 0, 8.33, 16.67, 25, 33.33.
        leftAxis.setGranularity(8.3333f);
        leftAxis.setGranularityEnabled(true);

        setupDefaults();

        getLegend().setFormSize(6);
        getLegend().setTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme()));
    }
}
