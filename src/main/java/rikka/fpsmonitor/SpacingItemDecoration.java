/*
 * Sets grid item insets of 8dp. Every item gets bottom spacing, and the item at adapter position 0
 * also gets top spacing. PlanOptionItem items get left spacing, plus right spacing when they are
 * not in span column 0.
 */
package rikka.fpsmonitor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final PurchaseDialogPresenter adapter;
    public final int spacing;

    public SpacingItemDecoration(Context context, PurchaseDialogPresenter adapter) {
        this.adapter = adapter;
        // 8dp is converted to pixels and truncated, so density 2.75 gives 22.
        this.spacing = (int)(8 *
                context.getResources().getDisplayMetrics().density);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires the RecyclerView to use a GridLayoutManager.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int adapterPosition = params.getAbsoluteAdapterPosition();
        int column = params.getSpanIndex();

        outRect.bottom = spacing;
        if (adapterPosition == 0) {
            outRect.top = spacing;
        }
        if (adapter.adapter.getItem(adapterPosition) instanceof PlanOptionItem) {
            outRect.left = spacing;
            if (column != 0) {
                outRect.right = spacing;
            }
        }
    }
}
