/*
 * Renders the value as whole milliamps and fills the view's format string with that text followed
 * by the label.
 */
package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Arrays;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public final class CurrentLabelFormatter extends ValueLabelView {

    public CurrentLabelFormatter(Context context) {
        super(context);
    }

    @Override
    public final String formatLabel(String label, float value) {
        String format = this.getFormat();
        Locale locale = Locale.ROOT;
        // The int cast truncates toward zero, so 123.7 becomes "123 mA" and -0.5 becomes "0 mA".
        Object[] args = new Object[]{String.format(locale, "%d mA", Arrays.copyOf(new Object[]{(int) value}, 1)), label};
        return String.format(locale, format, Arrays.copyOf(args, 2));
    }
}
