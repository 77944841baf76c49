package rikka.fpsmonitor;

import android.view.View;

import java.util.WeakHashMap;

/** View helpers. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static final WeakHashMap<View, PropertyAnimator> viewStates = new WeakHashMap<>();

    public static final Impl impl = new Impl();

    /** Posts work to views. */
    public static class Impl {
        /** Runs the action on the next animation frame of the view. */
        public void postOnAnimation(View view, Runnable action) {
            view.postOnAnimation(action);
        }
    }
}
