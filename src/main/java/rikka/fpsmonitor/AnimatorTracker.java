/*
 * Listens to animator lifecycle events: a started animator is added to the owner's running set,
 * and an ended one is removed from both the tracker and that set.
 */
package rikka.fpsmonitor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorTracker extends AnimatorListenerAdapter {
    public final AnimatorOwner owner;

    public final TrackedAnimators tracker;

    public AnimatorTracker(AnimatorOwner owner, TrackedAnimators tracker) {
        this.owner = owner;
        this.tracker = tracker;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.tracker.remove(animator);
        this.owner.runningAnimators.remove(animator);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.owner.runningAnimators.add(animator);
    }
}
