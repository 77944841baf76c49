package rikka.fpsmonitor;

import android.view.View;

/** Runs the icon's animation on each click, restarting a pending one. */
public final class IconClickListener implements View.OnClickListener {

    public final View icon;
    public final Runnable animation;

    public IconClickListener(View icon, Runnable animation) {
        this.icon = icon;
        this.animation = animation;
    }

    @Override
    public void onClick(View view) {
        icon.removeCallbacks(animation);
        icon.post(animation);
    }
}
