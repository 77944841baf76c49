/*
 * Runs ScrollHelper.scrollToRect with the view and rectangle captured at construction, so that
 * call can be posted and executed later.
 */
package rikka.fpsmonitor;

import android.graphics.Rect;
import android.view.View;

public final class RectRequestRunnable implements Runnable {

    public final ScrollHelper helper;
    public final View view;
    public final Rect rect;

    public RectRequestRunnable(ScrollHelper scrollHelper, View view, Rect rect) {
        this.helper = scrollHelper;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public final void run() {
        ScrollHelper.scrollToRect(this.view, this.rect);
    }
}
