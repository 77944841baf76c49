package rikka.fpsmonitor;

import android.graphics.Canvas;

/**
 * What a chart draws at a touched value (part of the chart library stand-in; see {@link Marker2}).
 */
public interface Marker {

    /** Takes in the touched entry before the marker is drawn. */
    void refreshContent(Entry e, Highlight h);

    /** Draws the marker for the value at the pixel (posX, posY). */
    void draw(Canvas canvas, float posX, float posY);
}
