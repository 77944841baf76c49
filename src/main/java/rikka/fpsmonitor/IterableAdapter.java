/*
 * Exposes a List as a Kotlin Sequence whose iterator is the list's own iterator, so each iteration
 * reads the list's current contents.
 */
package rikka.fpsmonitor;

import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;

public final class IterableAdapter implements Sequence<Object> {

    public final Iterable iterable;

    public IterableAdapter(List list) {
        iterable = list;
    }

    @Override
    public final Iterator<Object> iterator() {
        return iterable.iterator();
    }
}
