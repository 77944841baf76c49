package rikka.fpsmonitor;

import android.content.Context;

/** The icon processing settings IconRenderer creates on demand: icon size, context and whether it is on. */
public final class IconProcessor {

    public final int iconSize;
    public final Context context;
    public final boolean enabled;

    public IconProcessor(int iconSize, Context context, boolean enabled) {
        this.iconSize = iconSize;
        this.context = context;
        this.enabled = enabled;
    }
}
