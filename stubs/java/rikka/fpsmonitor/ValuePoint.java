// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import java.util.ArrayDeque;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): a point in value space,
 * taken from a small pool and given back with {@link #recycle}.
 */
public final class ValuePoint {

    private static final ArrayDeque<ValuePoint> POOL = new ArrayDeque<>();

    public double x;
    public double y;

    private ValuePoint() {
    }

    public static ValuePoint get(double x, double y) {
        ValuePoint point = POOL.poll();
        if (point == null) {
            point = new ValuePoint();
        }
        point.x = x;
        point.y = y;
        return point;
    }

    public static void recycle(ValuePoint point) {
        if (POOL.size() < 16) {
            POOL.push(point);
        }
    }
}
