package rikka.fpsmonitor;

import android.view.View;

/**
 * A Google Play plan on the purchase screen: one cell of the two-column grid, where the other rows
 * take the whole width.
 */
public final class PlanOptionItem extends ActionItem {

    public PlanOptionItem(int iconRes, CharSequence title, CharSequence summary, boolean enabled,
            View.OnClickListener onClickListener) {
        super(iconRes, title, summary, onClickListener);
        this.enabled = enabled;
    }

    public PlanOptionItem(CharSequence title, CharSequence summary, View.OnClickListener onClickListener) {
        this(0, title, summary, true, onClickListener);
    }
}
