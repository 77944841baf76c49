// Stand-in for androidx recyclerview-selection (not served): see the class comment.
package rikka.fpsmonitor;

/**
 * Stand-in for recyclerview-selection (androidx.recyclerview:recyclerview-selection, not served
 * here): the band-selection types. Band selection itself is not part of the stand-in.
 */
public final class Selections {

    private Selections() {
    }

    /**
     * The host a selection band is drawn on (the library's GridModel.GridHost), extended by
     * {@link TrackingDecoration}.
     */
    public abstract static class SelectionDecoration<K> {
    }
}
