// Stand-in for androidx recyclerview-selection (not served): see the class comment.
package rikka.fpsmonitor;

/**
 * Stand-in for recyclerview-selection (androidx.recyclerview:recyclerview-selection, not served
 * here): finds an item's adapter position by its selection key (the library's ItemKeyProvider).
 */
public abstract class KeyProvider<K> {

    /** The position of the item with the key, or {@code RecyclerView.NO_POSITION}. */
    public abstract int getPosition(K key);
}
