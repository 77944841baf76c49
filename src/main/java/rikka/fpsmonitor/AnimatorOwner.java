package rikka.fpsmonitor;

import android.animation.Animator;

import java.util.ArrayList;

/** Owns animators and knows which of them run now; see {@link AnimatorTracker}. */
public class AnimatorOwner {
    public final ArrayList<Animator> runningAnimators = new ArrayList<>();
}
