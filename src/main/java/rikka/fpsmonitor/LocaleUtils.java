/*
 * Locale helpers: the left-to-right layout direction constant and a lookup of a locale's layout
 * direction.
 */
package rikka.fpsmonitor;

import android.text.TextUtils;

import java.util.Locale;

public final class LocaleUtils {
    public static final int LAYOUT_DIRECTION_LTR = 0;

    public static final class LocaleApi17 {
        public static int getLayoutDirection(Locale locale) {
            return TextUtils.getLayoutDirectionFromLocale(locale);
        }
    }
}
