// Stand-in for androidx recyclerview-selection (not served): see the class comment.
package rikka.fpsmonitor;

import android.view.MotionEvent;

/**
 * Stand-in for recyclerview-selection (androidx.recyclerview:recyclerview-selection, not served
 * here): finds the item under a touch (the library's ItemDetailsLookup).
 */
public abstract class ItemLookup<K> {

    /** The item under the event, or null when the event is not on an item. */
    public abstract PressedItem pressItemAt(MotionEvent e);
}
