package rikka.fpsmonitor;

import androidx.appcompat.app.ActionBar;

/** The app bar of a {@link BaseActivity2}. */
public final class AppBar {

    public final ActionBar actionBar;

    public AppBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setHomeAsUp(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    /** The top screen: no up arrow, the app's name as title. */
    public void applyHomeStyle() {
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
    }
}
