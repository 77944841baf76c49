package rikka.fpsmonitor;

/** Animates properties of one view; see {@link ViewUtils#viewStates}. */
public class PropertyAnimator {
}
