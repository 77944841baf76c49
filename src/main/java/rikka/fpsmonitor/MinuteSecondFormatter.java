/*
 * Splits the whole seconds from CertificateBytes.roundToInt into zero-padded minutes and seconds:
 * 126 prints "02:06" and 6000 prints "100:00".
 */
package rikka.fpsmonitor;

import java.util.Arrays;
import java.util.Locale;

public final class MinuteSecondFormatter extends BaseFormatter {
    @Override
    public final String formatValue(float value) {
        int totalSeconds = CertificateBytes.roundToInt(value);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format(Locale.ROOT, "%02d:%02d", Arrays.copyOf(new Object[]{minutes, seconds}, 2));
    }
}
