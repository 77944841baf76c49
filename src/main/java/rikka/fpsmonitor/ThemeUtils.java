package rikka.fpsmonitor;

import android.content.res.Resources;

public final class ThemeUtils {
    /**
     * Resources.Theme.rebase() exists only from API 29, so callers must be on that level or newer.
     */
    public static void rebaseTheme(Resources.Theme theme) {
        theme.rebase();
    }
}
