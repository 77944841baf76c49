package rikka.fpsmonitor;

/** A {@link FadeHost} driven by a value animator. */
public class FadeAnimatorHost extends FadeHost {
}
