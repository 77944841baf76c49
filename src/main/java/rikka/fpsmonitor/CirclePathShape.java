/*
 * Corner treatment that draws a straight line instead of a curve: the path starts at (0, dimension
 * × angle) and runs to (dimension × angle, 0), because sin 90° is 1 and sin 0° is 0. For dimension
 * 10 and angle 0.5, that is (0, 5) to (5, 0).
 */
package rikka.fpsmonitor;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public final class CirclePathShape extends CornerTreatment {

    public final float progressOffset;

    public CirclePathShape() {
        super();
        this.progressOffset = -1.0f;
    }

    @Override
    public final void getCornerPath(float angle, float dimension, ShapePath holder) {

        float startAngle = 180.0f;
        float sweepAngle = 90.0f;
        holder.reset(0f, dimension * angle, startAngle, sweepAngle);

        double leftCenterX = Math.sin(Math.toRadians(90.0f)) * (double) dimension * angle;

        double leftCenterY = Math.sin(Math.toRadians(0.0f)) * (double) dimension * angle;

        holder.lineTo((float) leftCenterX, (float) leftCenterY);
    }
}
