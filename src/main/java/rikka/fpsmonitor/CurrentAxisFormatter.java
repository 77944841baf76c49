package rikka.fpsmonitor;

import java.util.Locale;

/**
 * Y-axis labels of the current chart, in milliamps.
 */
public final class CurrentAxisFormatter extends BaseFormatter {
    @Override
    public final String formatValue(float value) {
        return String.format(Locale.ROOT, "%d mA", Math.round(value));
    }
}
