/*
 * Interpolates between two Rects edge by edge and clips the result to a fixed rectangle, returning
 * one reused Rect instance for every call.
 */
package rikka.fpsmonitor;

import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;
import android.graphics.Rect;

public final class RectEvaluator implements TypeEvaluator {

    public final Rect mRect = new Rect();

    public final Rect clipRect;

    public RectEvaluator(Rect clipRect) {
        this.clipRect = clipRect;
    }

    @SuppressLint("CheckResult")
    @Override
    public final Object evaluate(float progress, Object startRect, Object endRect) {
        // Each edge is start + (int)((end - start) * progress), truncated toward zero; e.g. left
        // 10 to 30 at progress 0.25 gives 10 + 5 = 15.
        int left = ((Rect) startRect).left + (int) ((((Rect) endRect).left - ((Rect) startRect).left) * progress);
        int top = ((Rect) startRect).top + (int) ((((Rect) endRect).top - ((Rect) startRect).top) * progress);
        int right = ((Rect) startRect).right + (int) ((((Rect) endRect).right - ((Rect) startRect).right) * progress);
        int bottom = ((Rect) startRect).bottom + (int) ((((Rect) endRect).bottom - ((Rect) startRect).bottom) * progress);
        mRect.left = left;
        mRect.top = top;
        mRect.right = right;
        mRect.bottom = bottom;

        // When the rect does not overlap clipRect, setIntersect returns false and leaves mRect
        // holding the unclipped values.
        mRect.setIntersect(clipRect, mRect);

        return mRect;
    }
}
