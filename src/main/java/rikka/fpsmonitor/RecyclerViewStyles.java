package rikka.fpsmonitor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** For a list laid out in full inside a scrolling container, which does the scrolling. */
public final class RecyclerViewStyles {

    public static void apply(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
