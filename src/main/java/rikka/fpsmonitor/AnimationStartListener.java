/*
 * Marks the host's target as animating when an animator starts; every other animator callback
 * stays the adapter's no-op.
 */
package rikka.fpsmonitor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationStartListener extends AnimatorListenerAdapter {
    public final AnimationHost host;

    public AnimationStartListener(AnimationHost host) {
        this.host = host;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.host.target.setAnimating(true);
    }
}
