package rikka.fpsmonitor;

import android.content.Context;
import android.widget.TextView;

import java.util.Locale;

/**
 * Marker of the record charts: one line of text naming the touched value and its data set.
 * Subclasses give the value's format with its unit, or format the value themselves.
 */
public abstract class ValueLabelView extends Marker2 {

    private final TextView text;
    /** Format of the value with its unit, e.g. "%.1f mW"; null where a subclass formats it. */
    private final String valueFormat;

    public ValueLabelView(Context context) {
        this(context, null);
    }

    public ValueLabelView(Context context, String valueFormat) {
        super(context, R.layout.chart_marker);
        this.text = findViewById(R.id.marker_text);
        this.valueFormat = valueFormat;
    }

    /** The marker's text for a value of the data set with the given label. */
    public String formatLabel(String label, float value) {
        Locale locale = Locale.ROOT;
        return String.format(locale, getFormat(), String.format(locale, valueFormat, value), label);
    }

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
