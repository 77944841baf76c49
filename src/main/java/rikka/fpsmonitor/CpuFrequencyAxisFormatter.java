package rikka.fpsmonitor;

import java.util.Locale;

/**
 * Y-axis labels of the CPU frequency charts: the frequency (kHz in the record) in MHz.
 */
public final class CpuFrequencyAxisFormatter extends BaseFormatter {
    @Override
    public final String formatValue(float value) {
        return String.format(Locale.ROOT, "%d MHz", Math.round(value / 1000f));
    }
}
