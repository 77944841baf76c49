/*
 * Drag callback that records the first and latest touch points of a drag. On every move it
 * schedules a scroll runnable for the RecyclerView's next animation frame, and reset cancels that
 * runnable and clears the points. The nested host types report the RecyclerView's visible height
 * on screen.
 */
package rikka.fpsmonitor;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

public final class SwipeScroller extends DragCallback {
  public final ScrollRunnable scrollRunnable;
  public final ViewHost host;
  public final float speedRatio;
  public boolean scrolling;
  public Point startPoint;
  public Point lastPoint;

  public SwipeScroller(RecyclerViewHost recyclerViewHost) {
    this.host = recyclerViewHost;
    this.speedRatio = 0.125F;
    this.scrollRunnable = new ScrollRunnable(this);
  }

  @Override
  public final void reset() {
    RecyclerViewHost recyclerViewHost = (RecyclerViewHost) this.host;
    // Removing the pending runnable stops a scheduled scroll step from running after the drag
    // ends.
    recyclerViewHost.recyclerView.removeCallbacks(this.scrollRunnable);
    this.startPoint = null;
    this.lastPoint = null;
    this.scrolling = false;
  }

  @Override
  public final void move(Point point) {
    this.lastPoint = point;
    // The start point is taken only from the first move after a reset. Every move replaces the
    // last point.
    if (this.startPoint == null) {
      this.startPoint = point;
    }
    RecyclerViewHost recyclerViewHost = (RecyclerViewHost) this.host;
    View view = recyclerViewHost.recyclerView;
    ScrollRunnable scrollRunnable = this.scrollRunnable;
    WeakHashMap<View, PropertyAnimator> viewStates = ViewUtils.viewStates;
    // postOnAnimation runs the scroll runnable on the view's next animation frame rather than
    // immediately.
    ViewUtils.impl.postOnAnimation(view, scrollRunnable);
  }

  public abstract static class ViewHost {
    public abstract int getVisibleHeight();
  }

  public static final class RecyclerViewHost extends ViewHost {
    public final RecyclerView recyclerView;

    public RecyclerViewHost(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    public final int getVisibleHeight() {
      // getGlobalVisibleRect fills the rect with only the on-screen part of the list, so a partly
      // clipped list reports a smaller height.
      Rect rect = new Rect();
      recyclerView.getGlobalVisibleRect(rect);
      return rect.height();
    }
  }
}
