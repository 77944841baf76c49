package rikka.fpsmonitor;

/** The view state an {@link AnimationHost} animates; it knows whether it is animating. */
public class AnimationTarget {
    public boolean animating;

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }
}
