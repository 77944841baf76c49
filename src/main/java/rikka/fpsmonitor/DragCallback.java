package rikka.fpsmonitor;

import android.graphics.Point;

/**
 * Callback base shared by {@link SwipeScroller} (drag positions) and {@link ViewHelper}; every
 * method does nothing unless overridden.
 */
public class DragCallback {
    public void reset() {
    }

    public void move(Point point) {
    }
}
