/*
 * Plots the record's current samples as a single filled line chart that can be dragged and zoomed
 * along x. The constructor fixes the interaction, the marker, the axes and the legend.
 * setData(RecordData) turns the integer readings into entries and either creates the styled series
 * on first use or replaces the points of the existing one. Tapping a point goes through
 * onValueSelected, which recenters the view.
 */
package rikka.fpsmonitor.component.record;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import rikka.fpsmonitor.ChartView;
import rikka.fpsmonitor.CurrentAxisFormatter;
import rikka.fpsmonitor.CurrentLabelFormatter;
import rikka.fpsmonitor.Entry;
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
import rikka.fpsmonitor.ChartFormatter;
import rikka.fpsmonitor.YAxis;

public final class CurrentChart extends ChartView implements OnValueSelectedListener {

    /**
     * Looks up the tapped entry's series by the highlight's index, so the recentering uses the y
     * axis that series is bound to.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        ILineDataSet dataSet = getData().getDataSetByIndex(h.getDataSetIndex());
        centerViewTo(e.getX(), e.getY(), dataSet.getAxisDependency());
    }

    /**
     * Empty, so clearing the selection leaves the viewport unchanged.
     */
    @Override
    public void onNothingSelected() {

    }

    public static final int DEFAULT_VALUE = 0;

    public final void setData(RecordData data) {
        // Sized to the sample count up front, since exactly one entry is added per reading.
        List<Entry> values = new ArrayList<>(data.currents.length);
        int[] currents = data.currents;

        for (int i = 0, length = currents.length; i < length; i++) {
            int value = currents[i];
            // x is the reading's index and y the reading itself, so readings {450, 520} become
            // points (0, 450) and (1, 520).
            values.add(new Entry(i, value));
        }

        // First use, or data without series, builds and styles a new series; later calls keep it
        // and only swap its points.
        if (getData() == null || getData().getDataSetCount() <= 0) {
            LineChartData data2 = new LineChartData();

            LineDataSet dataSet = new LineDataSet(getContext().getString(R.string.customize_overlay_current), values);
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
            // The fill is enabled after the earlier false, so the area under the line is painted
            // with chart_fill.
            dataSet.setDrawFilled(true);
            dataSet.setFillDrawable(drawable);

            data2.addDataSet(dataSet);
            // A LineChartData argument selects the inherited chart-data overload, not this method.
            setData(data2);
            getData().notifyDataChanged();
            notifyDataSetChanged();
        } else {
            // The cast relies on series 0 being the LineDataSet created by the first branch.
            LineDataSet set = (LineDataSet) getData().getDataSetByIndex(0);
            set.setValues(values);

            // The series, the chart data and the view are notified in that order, so the redraw
            // sees the new points.
            set.notifyDataSetChanged();
            getData().notifyDataChanged();
            notifyDataSetChanged();
        }
    }

    public CurrentChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        getDescription().setEnabled(false);

        setTouchEnabled(true);

        setDrawGridBackground(false);

        // The marker shown on selection is a CurrentLabelFormatter, linked to this chart before it
        // is installed.
        Marker2 mv = new CurrentLabelFormatter(context);
        mv.setChartView(this);
        setMarker(mv);

        setDragEnabled(true);
        // Only x zoom is enabled, so values keep their vertical scale.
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
        // Left labels pass through CurrentAxisFormatter; this axis gets no fixed minimum, maximum
        // or step here.
        leftAxis.setValueFormatter(new CurrentAxisFormatter());

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        setupDefaults();

        getLegend().setFormSize(6);
        getLegend().setTextColor(ThemeUtils.resolveColor(R.attr.colorOnSurface, context.getTheme()));
    }
}
