/*
 * Holds a RecyclerView, a divider drawable loaded from a resource id, a key provider and a
 * selection observer, and checks that each is non-null. It then registers an item decoration on
 * the list that draws the divider in every draw pass.
 */
package rikka.fpsmonitor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.util.Preconditions;
import androidx.recyclerview.widget.RecyclerView;

public final class TrackingDecoration<K> extends Selections.SelectionDecoration<K> {
    public static final Rect tempRect = new Rect();

    public final RecyclerView recyclerView;

    public final Drawable divider;

    public final KeyProvider<K> keyProvider;

    public final SelectionTracking.SelectionObserver<K> selectionObserver;

    public TrackingDecoration(
            RecyclerView recyclerView,
            int dividerDrawableId,
            KeyProvider<K> keyProvider,
            SelectionTracking.SelectionObserver<K> selectionObserver) {
        // checkArgument throws IllegalArgumentException, so a null list fails here rather than
        // with a NullPointerException at getContext.
        Preconditions.checkArgument(recyclerView != null);
        this.recyclerView = recyclerView;
        Context context = recyclerView.getContext();
        this.divider = ContextCompat.getDrawable(context, dividerDrawableId);
        // getDrawable yields null when the id resolves to no drawable, and that case is rejected
        // here.
        Preconditions.checkArgument(divider != null);

        Preconditions.checkArgument(keyProvider != null);
        Preconditions.checkArgument(selectionObserver != null);

        this.keyProvider = keyProvider;
        this.selectionObserver = selectionObserver;
        // Draws the drawable together with the list's decorations
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // onDrawOver runs after the items are drawn, so the divider is painted on top of
                // item content, using whatever bounds the drawable currently has.
                divider.draw(c);
            }
        });
    }
}
