package rikka.fpsmonitor;

import android.graphics.Path;

/**
 * A path being built from a start point: {@link #reset} starts it, {@link #lineTo} adds a line.
 */
public class ShapePath {
    public final Path path = new Path();
    public float startX;
    public float startY;
    public float shadowAngle;

    public void reset(float startY, float startShadowAngle, float endShadowAngle) {
        path.reset();
        this.startX = 0f;
        this.startY = startY;
        this.shadowAngle = startShadowAngle + endShadowAngle;
        path.moveTo(startX, startY);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }
}
