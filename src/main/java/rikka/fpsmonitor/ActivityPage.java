package rikka.fpsmonitor;

import androidx.fragment.app.Fragment;

/** A page shown by a fragment, under a name. */
public abstract class ActivityPage {
    public final Fragment fragment;
    public final String name;

    public ActivityPage(Fragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }
}
