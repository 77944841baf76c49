/*
 * Wraps a drawable and makes both setBounds overloads do nothing, so callers cannot change the
 * wrapper's bounds through them.
 */
package rikka.fpsmonitor;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

@TargetApi(21)
public final class FixedBoundsDrawable extends DrawableWrapper {

    public FixedBoundsDrawable(Drawable wrapped) {
        super(wrapped);
    }

    /**
     * Neither overload calls super, so no bounds are stored or passed on.
     */
    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
    }

    @Override
    public final void setBounds(Rect bounds) {
    }
}
