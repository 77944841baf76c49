/*
 * Cleans up when the icon leaves its window: it unregisters itself and drops the posted animation
 * runnable, so the animation never runs on a detached view.
 */
package rikka.fpsmonitor;

import android.view.View;

/** Drops the icon's pending animation when the icon is detached. */
public final class IconDetachListener implements View.OnAttachStateChangeListener {

    public final View icon;
    public final Runnable animation;

    public IconDetachListener(View icon, Runnable animation) {
        this.icon = icon;
        this.animation = animation;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        icon.removeOnAttachStateChangeListener(this);
        icon.removeCallbacks(animation);
    }
}
