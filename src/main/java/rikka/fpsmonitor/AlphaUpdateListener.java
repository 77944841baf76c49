/*
 * Copies each frame's animated value onto the host's fadeTarget as its alpha, so the target fades
 * while the ValueAnimator runs; the animator must produce Float values or the cast fails.
 */
package rikka.fpsmonitor;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FadeAnimatorHost host;

    public AlphaUpdateListener(FadeAnimatorHost host) {
        this.host = host;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FadeHost host = this.host;
        float alpha = (Float) valueAnimator.getAnimatedValue();
        host.fadeTarget.setAlpha(alpha);
    }
}
