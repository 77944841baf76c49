/*
 * Runnable whose kind field picks the work; the non-zero path styles a Window's navigation bar
 * from its current bottom inset, with target cast to Window and extra to the Resources.Theme used
 * for colours.
 */
package rikka.fpsmonitor;

import android.content.res.Resources;
import android.view.Window;
import android.view.WindowInsets;

public final class NavigationBarColorRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public NavigationBarColorRunnable(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                throw null;
            default:
                {
                    Window window = (Window) this.target;
                    Resources.Theme theme = (Resources.Theme) this.extra;
                    WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
                    // With no root insets yet the inset counts as 0, which takes the transparent
                    // branch; at density 2.75 the threshold is 110 px, so an inset of 126 px takes
                    // the tinted branch.
                    int systemWindowInsetBottom = rootWindowInsets != null ? rootWindowInsets.getSystemWindowInsetBottom() : 0;
                    // A bottom inset of at least 40dp means a button navigation bar.
                    if (systemWindowInsetBottom >= Resources.getSystem().getDisplayMetrics().density * 40) {
                        // Keeps the theme background's RGB and forces alpha to 0xE0: a background
                        // of 0xFFFAFAFA becomes 0xE0FAFAFA.
                        window.setNavigationBarColor(ThemeUtils.resolveColor(android.R.attr.colorBackground, theme) & 0xffffff | 0xe0000000);
                        window.setNavigationBarContrastEnforced(false);
                    } else {
                        // Colour 0 is fully transparent; with contrast enforcement on, the system
                        // may draw its own scrim behind the bar.
                        window.setNavigationBarColor(0);
                        window.setNavigationBarContrastEnforced(true);
                    }
                    return;
                }
        }
    }
}
