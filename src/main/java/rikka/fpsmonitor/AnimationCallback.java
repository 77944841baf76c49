package rikka.fpsmonitor;

/** Told when the animation of an {@link AnimationHost} has ended. */
public interface AnimationCallback {
    void onAnimationEnd(AnimationTarget target);
}
