package rikka.fpsmonitor;

import android.graphics.Point;

/**
 * Scrolls the list of a {@link SwipeScroller} by the distance dragged so far, scaled by its speed
 * ratio.
 */
public final class ScrollRunnable implements Runnable {
    public final SwipeScroller scroller;

    public ScrollRunnable(SwipeScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void run() {
        Point start = scroller.startPoint;
        Point last = scroller.lastPoint;
        if (start == null || last == null) {
            return;
        }
        scroller.scrolling = true;
        int dy = (int) ((last.y - start.y) * scroller.speedRatio);
        ((SwipeScroller.RecyclerViewHost) scroller.host).recyclerView.scrollBy(0, dy);
    }
}
