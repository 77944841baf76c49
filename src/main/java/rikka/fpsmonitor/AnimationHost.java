package rikka.fpsmonitor;

/** Runs the animation of {@link #target}; see {@link AnimationStartListener} and {@link AnimationEndListener}. */
public abstract class AnimationHost {
    public AnimationTarget target;
    public AnimationCallback endCallback;

    public abstract void onAnimationFinished();
}
