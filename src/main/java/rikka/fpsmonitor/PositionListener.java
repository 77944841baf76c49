package rikka.fpsmonitor;

/** Told about the position animated by a {@link PositionAnimator}. */
public interface PositionListener {
}
