// Stand-in for RecyclerView's exceptionLabel() that SpecialEffectsHelper calls, which recyclerview
// 1.2.1 keeps package-private.
package androidx.recyclerview.widget;

public final class RecyclerViewLabel {

    /** The text RecyclerView adds to its own error messages: itself, its adapter, layout and context. */
    public static String of(RecyclerView recyclerView) {
        return recyclerView.exceptionLabel();
    }

    private RecyclerViewLabel() {
    }
}
