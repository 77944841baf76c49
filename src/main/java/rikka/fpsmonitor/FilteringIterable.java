/*
 * Lazily yields the source items whose predicate result equals expected, so true acts as a filter
 * and false as a filter-not. Each iterator() call starts a fresh pass over the source. Its
 * iterator looks ahead at most one item and runs the predicate once per source item it consumes.
 */
package rikka.fpsmonitor;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class FilteringIterable<T> implements Sequence<T> {
    public final Sequence<T> source;
    public final boolean expected;
    public final Function1<T, Boolean> predicate;

    public FilteringIterable(Sequence<? extends T> items, boolean expected, Function1<? super T, Boolean> predicate) {
        this.source = (Sequence<T>) items;
        this.expected = expected;
        this.predicate = (Function1<T, Boolean>) predicate;
    }

    @Override
    public final Iterator<T> iterator() {
        return new Iterator<T>() {
            public final Iterator<T> sourceIterator = source.iterator();
            // -1: not computed yet, 0: exhausted, 1: item ready
            public int state = -1;
            public T item;

            public final void advance() {
                while (sourceIterator.hasNext()) {
                    T item = sourceIterator.next();
                    if (predicate.invoke(item) == expected) {
                        this.item = item;
                        state = 1;
                        return;
                    }
                }
                state = 0;
            }

            @Override
            public final boolean hasNext() {
                // hasNext can be called repeatedly without skipping items, because it advances
                // only when no result is pending.
                if (state == -1) advance();
                return state == 1;
            }

            @Override
            public final T next() {
                if (state == -1) advance();
                if (state == 0) throw new NoSuchElementException();
                T result = item;
                // Clearing item drops the reference, and state -1 makes the next call search
                // again.
                item = null;
                state = -1;
                return result;
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
