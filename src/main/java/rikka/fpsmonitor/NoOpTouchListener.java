/*
 * RecyclerView item touch listener that does nothing. It never intercepts a touch, so events reach
 * the RecyclerView and its children as if no listener were attached.
 */
package rikka.fpsmonitor;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class NoOpTouchListener implements RecyclerView.OnItemTouchListener {
  @Override
  public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    return false;
  }

  @Override
  public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {}

  @Override
  public final void onRequestDisallowInterceptTouchEvent(boolean disableIntercept) {}
}
