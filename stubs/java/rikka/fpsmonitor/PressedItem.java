// Stand-in for androidx recyclerview-selection (not served): see the class comment.
package rikka.fpsmonitor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for recyclerview-selection (androidx.recyclerview:recyclerview-selection, not served
 * here): the item found under a touch (the library's ItemDetails), keyed by its stable id.
 */
public final class PressedItem {

    public final Long selectionKey;

    public PressedItem(RecyclerView.ViewHolder viewHolder) {
        this.selectionKey = viewHolder.getItemId();
    }
}
