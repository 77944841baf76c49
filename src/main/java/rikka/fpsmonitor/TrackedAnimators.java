package rikka.fpsmonitor;

import android.animation.Animator;

import java.util.ArrayList;

/** The animators being tracked; {@link AnimatorTracker} drops one when it ends. */
public class TrackedAnimators {
    public final ArrayList<Animator> animators = new ArrayList<>();

    public boolean remove(Animator animator) {
        return animators.remove(animator);
    }
}
