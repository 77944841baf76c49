// Stand-in for the chart library (MPAndroidChart 3.1.0, not served): see the class comment.
package rikka.fpsmonitor;

import android.graphics.RectF;

/**
 * Stand-in for the chart library (MPAndroidChart 3.1.0, not served here): the chart's size, the
 * content rectangle inside the axis labels and legend, and the zoom and scroll of the content.
 * Zoomed content is {@code scale} times as wide (high) as the rectangle and shifted by
 * {@code trans} (never positive), so it always covers the rectangle.
 */
public final class ChartViewport {

    public final RectF contentRect = new RectF();
    public float chartWidth;
    public float chartHeight;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float transX;
    public float transY;
    public float maxScale = 50f;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    /** Places the content rectangle the given distances inside the chart's edges. */
    public void restrainViewPort(float left, float top, float right, float bottom) {
        contentRect.set(left, top, chartWidth - right, chartHeight - bottom);
        limitTransAndScale();
    }

    public float getContentWidth() {
        return contentRect.width();
    }

    public float getContentHeight() {
        return contentRect.height();
    }

    public boolean isZoomedOut() {
        return scaleX <= 1f && scaleY <= 1f;
    }

    /** Zooms by the given factors, keeping the content under (px, py) in place. */
    public void zoom(float factorX, float factorY, float px, float py) {
        float newScaleX = Math.max(1f, Math.min(maxScale, scaleX * factorX));
        float newScaleY = Math.max(1f, Math.min(maxScale, scaleY * factorY));
        float fx = (px - contentRect.left - transX) / scaleX;
        float fy = (py - contentRect.top - transY) / scaleY;
        transX = px - contentRect.left - fx * newScaleX;
        transY = py - contentRect.top - fy * newScaleY;
        scaleX = newScaleX;
        scaleY = newScaleY;
        limitTransAndScale();
    }

    public void translate(float dx, float dy) {
        transX += dx;
        transY += dy;
        limitTransAndScale();
    }

    /** Scrolls so that the pixel (px, py) moves as close to the content's centre as it can. */
    public void centerOn(float px, float py) {
        translate(contentRect.centerX() - px, contentRect.centerY() - py);
    }

    /** Back to the whole content, unzoomed. */
    public void reset() {
        scaleX = 1f;
        scaleY = 1f;
        transX = 0f;
        transY = 0f;
    }

    private void limitTransAndScale() {
        float minTransX = -contentRect.width() * (scaleX - 1f);
        float minTransY = -contentRect.height() * (scaleY - 1f);
        transX = Math.max(minTransX, Math.min(0f, transX));
        transY = Math.max(minTransY, Math.min(0f, transY));
    }
}
