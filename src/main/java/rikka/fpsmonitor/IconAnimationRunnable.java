/*
 * Turns the given view one full turn past its current rotation over 600 ms each time it runs.
 */
package rikka.fpsmonitor;

import android.view.View;

/** Spins the about dialog's icon once. */
public final class IconAnimationRunnable implements Runnable {

    public final View icon;

    public IconAnimationRunnable(View icon) {
        this.icon = icon;
    }

    @Override
    public void run() {
        icon.animate().rotationBy(360f).setDuration(600L).start();
    }
}
