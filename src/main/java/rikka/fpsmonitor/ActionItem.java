package rikka.fpsmonitor;

import android.view.View;

/** A list row with an icon (0 for none), a title, a summary and a click action; enabled unless set otherwise. */
public class ActionItem {

    public final int iconRes;
    public final CharSequence title;
    public final CharSequence summary;
    public boolean enabled = true;
    public final View.OnClickListener onClickListener;

    public ActionItem(int iconRes, CharSequence title, CharSequence summary, View.OnClickListener onClickListener) {
        this.iconRes = iconRes;
        this.title = title;
        this.summary = summary;
        this.onClickListener = onClickListener;
    }
}
