package rikka.fpsmonitor;

import androidx.fragment.app.Fragment;

/** A misuse of a fragment, reported with the fragment it concerns. */
public class FragmentViolation extends RuntimeException {
    public final Fragment fragment;

    public FragmentViolation(Fragment fragment, String message) {
        super(message);
        this.fragment = fragment;
    }
}
