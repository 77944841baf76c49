/*
 * Theme helpers: rebasing a theme, and reading one color attribute from it.
 */
package rikka.fpsmonitor;

import android.content.res.Resources;
import android.content.res.TypedArray;

public final class ThemeUtils {
    public static void rebaseTheme(Resources.Theme theme) {
        theme.rebase();
    }

    public static int resolveColor(int attr, Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{attr});
        try {
            // Yields 0 when the theme leaves the attribute undefined; the finally block recycles
            // the array even if getColor throws.
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
