// Stand-in for androidx recyclerview-selection (not served): see the class comment.
package rikka.fpsmonitor;

/**
 * Stand-in for recyclerview-selection (androidx.recyclerview:recyclerview-selection, not served
 * here): the nested types of the selection tracker.
 */
public final class SelectionTracking {

    private SelectionTracking() {
    }

    /**
     * Decides which items may be selected (the library's SelectionTracker.SelectionPredicate); kept
     * by {@link TrackingDecoration}.
     */
    public abstract static class SelectionObserver<K> {
    }
}
