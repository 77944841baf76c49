/*
 * Bridges an animator's end event to an AnimationHost: the host is told first, then its optional
 * end callback receives the host's target.
 */
package rikka.fpsmonitor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {

    public final AnimationHost mEvaluatingView;

    public AnimationEndListener(AnimationHost evaluatingView) {
        mEvaluatingView = evaluatingView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mEvaluatingView.onAnimationFinished();

        AnimationCallback listener = mEvaluatingView.endCallback;
        if (listener != null) {
            // The target is cast, so it must be an AnimationTarget or this throws
            // ClassCastException.
            listener.onAnimationEnd((AnimationTarget) mEvaluatingView.target);
        }
    }
}
