package rikka.fpsmonitor;

import java.util.Locale;

/**
 * Y-axis labels of the voltage chart, in millivolts.
 */
public final class VoltageAxisFormatter extends BaseFormatter {
    @Override
    public final String formatValue(float value) {
        return String.format(Locale.ROOT, "%d mV", Math.round(value));
    }
}
