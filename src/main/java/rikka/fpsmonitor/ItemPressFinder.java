/*
 * Maps a touch event to the list item under it, returning null when no child view lies at that
 * point.
 */
package rikka.fpsmonitor;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemPressFinder extends ItemLookup<Long> {

    public final RecyclerView recyclerView;

    public ItemPressFinder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final PressedItem pressItemAt(MotionEvent pressed) {
        PressedItem itemDetails = null;
        View view = recyclerView.findChildViewUnder(pressed.getX(), pressed.getY());
        if (view != null) {
            // The cast requires every child holder to be a SelectableViewHolder. Toggling the
            // pressed state around the hotspot call moves the item's touch feedback origin to the
            // touch coordinates.
            SelectableViewHolder viewHolder = (SelectableViewHolder) recyclerView.getChildViewHolder(view);
            viewHolder.itemView.setPressed(true);
            viewHolder.itemView.dispatchDrawableHotspotChanged(pressed.getX(), pressed.getY());
            viewHolder.itemView.setPressed(false);
            itemDetails = new PressedItem(viewHolder);
        }
        return itemDetails;
    }
}
