package rikka.fpsmonitor;

import android.view.View;

/** Holds the view whose alpha is animated; see {@link AlphaUpdateListener}. */
public class FadeHost {
    public View fadeTarget;
}
