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
        View view = recyclerView.E(pressed.getX(), pressed.getY());
        if (view != null) {
            // The cast assumes every holder in this list is a SelectableViewHolder.
            SelectableViewHolder viewHolder = (SelectableViewHolder) recyclerView.M(view);
            // Pressing around the hotspot move lets the drawables register the touch point, and
            // the view ends unpressed.
            viewHolder.g.setPressed(true);
            viewHolder.g.dispatchDrawableHotspotChanged(pressed.getX(), pressed.getY());
            viewHolder.g.setPressed(false);
            itemDetails = new PressedItem(viewHolder);
        }
        return itemDetails;
    }
}
