/*
 * Corner treatment that draws a corner as a 90-degree arc starting at 180 degrees, with a radius
 * equal to the product of the two float arguments.
 */
package rikka.fpsmonitor;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public final class RoundedBarShape extends CornerTreatment {
    public final float cornerRadius;

    public RoundedBarShape() {
        cornerRadius = -1.0f;
    }

    @Override
    public final void getCornerPath(float bounds, float centerX, ShapePath shapePath) {
        // For example, arguments 20 and 0.5 give a radius of 10: the path starts at (0, 10) and
        // the arc's box is 20 by 20.
        shapePath.reset(0.0f, centerX * bounds, 180.0f, 90.0f);
        float diameter = centerX * 2.0f * bounds;
        shapePath.addArc(0.0f, 0.0f, diameter, diameter, 180.0f, 90.0f);
    }
}
