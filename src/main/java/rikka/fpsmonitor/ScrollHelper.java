package rikka.fpsmonitor;

import android.graphics.Rect;
import android.view.View;

/** Scrolls so that a rectangle of a view comes on screen; see {@link RectRequestRunnable}. */
public class ScrollHelper {
    public static void scrollToRect(View view, Rect rect) {
        view.requestRectangleOnScreen(rect);
    }
}
