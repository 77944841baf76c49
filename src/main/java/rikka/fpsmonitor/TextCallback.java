package rikka.fpsmonitor;

import android.graphics.Point;
import android.graphics.Typeface;

/**
 * Callback base shared by {@link TextAppearance} (font retrieval), {@link SwipeScroller} (drag
 * positions) and {@link ViewHelper}; every method does nothing unless overridden.
 */
public class TextCallback {
    public void onFontRetrieved(Typeface typeface, boolean fromCache) {
    }

    public void onFontRetrievalFailed(int reason) {
    }

    public void reset() {
    }

    public void move(Point point) {
    }
}
