/*
 * Shows a recorded session's CPU usage as a line chart on a fixed 0 to 100 scale that can be
 * dragged and zoomed along x. The constructor sets up touch handling, the marker, both axes and
 * the legend once. setData(RecordData) then turns the record's usage array into one line series:
 * on the first call it builds and styles the series, and on later calls it only swaps the series'
 * entries. Selecting a point leads to onValueSelected, which recenters the viewport on it.
 */
package rikka.fpsmonitor.component.record;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import rikka.fpsmonitor.ChartView;
import rikka.fpsmonitor.CpuMarker;
import rikka.fpsmonitor.Entry;
import rikka.fpsmonitor.Highlight;
import rikka.fpsmonitor.ILineDataSet;
import rikka.fpsmonitor.ChartFormatter;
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

public final class CpuChart extends ChartView implements OnValueSelectedListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Pans the viewport so the tapped entry sits in the middle. It finds the entry's series by the
     * highlight's index to learn which y axis the value is measured against, here the left one.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        ILineDataSet dataSet = getData().getDataSetByIndex(h.getDataSetIndex());
        centerViewTo(e.getX(), e.getY(), dataSet.getAxisDependency());
    }

    /**
     * Left empty, so clearing a selection leaves the viewport where it is.
     */
    @Override
    public void onNothingSelected() {
    }

    /**
     * Each sample becomes an entry whose x is its index in cpuUsage and whose y is the usage
     * value, so three samples give points at x 0, 1 and 2. The record and its array must be
     * non-null, and an empty array yields a series with no points.
     */
    public final void setData(RecordData data) {
        List<Entry> values = new ArrayList<>();

        for (int i = 0, length = data.cpuUsage.length; i < length; i++) {
            float value = data.cpuUsage[i];
            values.add(new Entry(i, value));
        }

        // A chart with no data or no series gets a newly styled series; otherwise the existing one
        // is reused, so its styling stays and only the points change.
        if (getData() == null || getData().getDataSetCount() <= 0) {
            LineDataSet dataSet = new LineDataSet(getResources().getString(R.string.customize_overlay_cpu_usage), values);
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
            dataSet.setDrawFilled(false);

            dataSet.setFormatter(new ChartFormatter(this));
            dataSet.setValueTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, getContext().getTheme()));

            Drawable drawable = getContext().getDrawable(R.drawable.chart_fill);
            // Fill is switched on here, after the earlier false, so the series ends up drawn with
            // the chart_fill drawable under the line.
            dataSet.setDrawFilled(true);
            dataSet.setFillDrawable(drawable);

            // Passing a LineChartData reaches the inherited chart-data overload rather than this
            // method; the two notify calls then make the data and the view pick up the new series.
            setData(new LineChartData(dataSet));
            getData().notifyDataChanged();
            notifyDataSetChanged();
        } else {
            // The cast relies on series 0 being the LineDataSet built in the branch above.
            LineDataSet set = (LineDataSet) getData().getDataSetByIndex(0);
            set.setValues(values);

            // Notifies the series, then the chart data, then the view, so each level takes in the
            // new points before the redraw.
            set.notifyDataSetChanged();
            getData().notifyDataChanged();
            notifyDataSetChanged();
        }
    }

    public CpuChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        getDescription().setEnabled(false);

        setTouchEnabled(true);

        setDrawGridBackground(false);

        Marker2 mv = new CpuMarker(context);
        mv.setChartView(this);
        setMarker(mv);

        // Panning and zooming act on the x axis only; the y scale stays fixed.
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
        leftAxis.setAxisMinimum(0f);
        // fixed upper bound of 100 percent
        leftAxis.customAxisMax = true;
        // The maximum and range fields are written directly. The range is taken from the current
        // axisMinimum, so it depends on the 0 floor set just above, giving 100 - 0 = 100.
        leftAxis.axisMaximum = 100f;
        leftAxis.axisRange = Math.abs(100f - leftAxis.axisMinimum);
        // Label steps are no finer than 25, so the 0 to 100 axis reads 0, 25, 50, 75, 100.
        leftAxis.setGranularity(25);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        setupDefaults();

        getLegend().setFormSize(6);
        getLegend().setTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme()));
    }
}
