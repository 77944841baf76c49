// Stand-in for androidx recyclerview-selection (not served): see the class comment.
package rikka.fpsmonitor;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Stand-in for recyclerview-selection (androidx.recyclerview:recyclerview-selection, not served
 * here): the selected keys, in the order they were selected (the library's Selection).
 */
public class IdSet<K> implements Iterable<K> {

    final LinkedHashSet<K> keys = new LinkedHashSet<>();

    public boolean contains(K key) {
        return keys.contains(key);
    }

    public int size() {
        return keys.size();
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    @Override
    public Iterator<K> iterator() {
        return keys.iterator();
    }
}
