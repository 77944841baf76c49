// Stand-in for androidx recyclerview-selection (not served): see the class comment.
package rikka.fpsmonitor;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for recyclerview-selection (androidx.recyclerview:recyclerview-selection, not served
 * here): the selection tracker of a list keyed by stable ids (the library's SelectionTracker).
 * A long press on an item selects it; each change rebinds the item's row; keys whose items have
 * left the adapter are dropped. Listeners hear of a change when {@link #notifyChanged()} is called.
 */
public final class RecordSelection {

    /** Told after the selection changed. */
    public interface Listener {
        void onSelectionChanged();
    }

    /** Payload of the rebinds made for a selection change. */
    public static final Object SELECTION_CHANGED = new Object();

    public final IdSet<Long> selectedIds = new IdSet<>();

    private final RecyclerView recyclerView;
    private final KeyProvider<Long> keyProvider;
    private final ItemLookup<Long> itemLookup;
    private final List<Listener> listeners = new ArrayList<>();
    private final Runnable removeAbsentKeys = this::removeAbsentKeys;
    private boolean longPressed;

    /** The recycler view must already have its adapter. */
    public RecordSelection(RecyclerView recyclerView, KeyProvider<Long> keyProvider, ItemLookup<Long> itemLookup) {
        this.recyclerView = recyclerView;
        this.keyProvider = keyProvider;
        this.itemLookup = itemLookup;

        GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                PressedItem item = RecordSelection.this.itemLookup.pressItemAt(e);
                if (item == null) {
                    return;
                }
                longPressed = true;
                if (!isSelected(item.selectionKey)) {
                    setSelected(Collections.singletonList(item.selectionKey), true);
                    notifyChanged();
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    longPressed = false;
                }
                detector.onTouchEvent(e);
                // The release ending a long press is kept from the item, so it is no click too.
                return longPressed && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
            }
        });
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                postRemoveAbsentKeys();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                postRemoveAbsentKeys();
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public boolean isSelected(Long key) {
        return selectedIds.contains(key);
    }

    public boolean hasSelection() {
        return !selectedIds.isEmpty();
    }

    /** Selects or deselects the keys and rebinds their rows; listeners are told by notifyChanged. */
    public void setSelected(Iterable<Long> keys, boolean selected) {
        for (Long key : keys) {
            boolean changed = selected ? selectedIds.keys.add(key) : selectedIds.keys.remove(key);
            if (changed) {
                rebind(key);
            }
        }
    }

    /** Selects an unselected key and deselects a selected one, then tells the listeners. */
    public void toggle(Long key) {
        setSelected(Collections.singletonList(key), !isSelected(key));
        notifyChanged();
    }

    public void notifyChanged() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSelectionChanged();
        }
    }

    /** Deselects everything, telling the listeners when something was selected. */
    public void clear() {
        if (selectedIds.isEmpty()) {
            return;
        }
        setSelected(new ArrayList<>(selectedIds.keys), false);
        notifyChanged();
    }

    private void rebind(Long key) {
        int position = keyProvider.getPosition(key);
        if (position != RecyclerView.NO_POSITION) {
            recyclerView.getAdapter().notifyItemChanged(position, SELECTION_CHANGED);
        }
    }

    // Runs after the adapter's current batch of changes has been dispatched.
    private void postRemoveAbsentKeys() {
        recyclerView.removeCallbacks(removeAbsentKeys);
        recyclerView.post(removeAbsentKeys);
    }

    private void removeAbsentKeys() {
        boolean changed = false;
        for (Long key : new ArrayList<>(selectedIds.keys)) {
            if (keyProvider.getPosition(key) == RecyclerView.NO_POSITION) {
                selectedIds.keys.remove(key);
                changed = true;
            }
        }
        if (changed) {
            notifyChanged();
        }
    }
}
