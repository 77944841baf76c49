package rikka.fpsmonitor;

import android.content.Context;

/** Base type of {@link ResourceAdapter}. */
public abstract class BaseListAdapter {
    public final Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }
}
