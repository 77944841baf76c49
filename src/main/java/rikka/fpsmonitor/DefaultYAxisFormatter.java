package rikka.fpsmonitor;

import java.util.Locale;

/**
 * Y-axis labels of the power chart, in milliwatts.
 */
public final class DefaultYAxisFormatter extends BaseFormatter {
    @Override
    public final String formatValue(float value) {
        return String.format(Locale.ROOT, "%d mW", Math.round(value));
    }
}
