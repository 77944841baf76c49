package rikka.fpsmonitor;

import android.graphics.Typeface;

/** Applies a typeface to a text view and lays it out again. */
public abstract class TypefaceTextHelper {
    public abstract boolean applyTypeface(Typeface typeface);

    public abstract void recalculate(boolean force);
}
