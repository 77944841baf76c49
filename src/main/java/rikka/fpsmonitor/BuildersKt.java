package rikka.fpsmonitor;

/** Builds the outline of a shape's corner into a {@link ShapePath}. */
public abstract class BuildersKt {
    public abstract void buildPath(float angle, float dimension, ShapePath holder);
}
