/*
 * Gives every RecyclerView item the same fixed offsets, which the RecyclerView reserves as empty
 * space around the item's view.
 */
package rikka.fpsmonitor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Adds the same insets (in pixels) around every item. */
public final class InsetItemDecoration extends RecyclerView.ItemDecoration {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets ignore position, so adjacent items are separated by the sum of both sides;
        // for example, right 8 and left 8 leave 16 px between two items.
        outRect.set(left, top, right, bottom);
    }
}
