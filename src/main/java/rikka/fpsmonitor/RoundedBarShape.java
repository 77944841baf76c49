package rikka.fpsmonitor;

public final class RoundedBarShape extends ww0 {
    public final float cornerRadius;

    public RoundedBarShape() {
        cornerRadius = -1.0f;
    }

    @Override
    public final void g(float bounds, float centerX, ShapePath shapePath) {
        shapePath.e(centerX * bounds, 180.0f, 90.0f);
        float diameter = centerX * 2.0f * bounds;
        shapePath.addArc(0.0f, 0.0f, diameter, diameter, 180.0f, 90.0f);
    }
}
