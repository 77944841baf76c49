package rikka.fpsmonitor;

import android.content.Context;
import android.widget.TextView;

/**
 * Marker of the record charts: one line of text naming the touched value and its data set.
 * Subclasses format the value with its unit.
 */
public abstract class ValueLabelView extends Marker2 {

    private final TextView text;

    public ValueLabelView(Context context) {
        super(context, R.layout.chart_marker);
        this.text = findViewById(R.id.marker_text);
    }

    /** The marker's text for a value of the data set with the given label. */
    public abstract String formatLabel(String label, float value);

    /** Format of the marker's text: the formatted value first, the data set's label second. */
    public String getFormat() {
        return getContext().getString(R.string.chart_marker_format);
    }

    @Override
    public void refreshContent(Entry e, Highlight h) {
        String label = getChartView().getData().getDataSetByIndex(h.getDataSetIndex()).getLabel();
        text.setText(formatLabel(label, e.getY()));
        super.refreshContent(e, h);
    }
}
