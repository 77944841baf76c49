/*
 * Fixed-size Collection backed directly by an array. It answers queries by scanning that array and
 * throws UnsupportedOperationException from every mutator. The array is stored as given, not
 * copied, so changes made to it through another reference show up in this collection.
 */
package rikka.fpsmonitor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.Intrinsics;

public final class ReadOnlyArrayCollection<T> implements Collection<T> {

    public final T[] items;

    /**
     * Controls whether toArray() may hand out the backing array itself instead of a copy.
     */
    public final boolean requireObjectArray;

    /**
     * The backing array is returned only when the flag is set and its runtime class is exactly
     * Object[]. A String[] is still copied into a new Object[], and a returned backing array lets
     * callers write into this collection.
     */
    public final Object[] toArray() {
        Object[] array = items;
        return requireObjectArray && Intrinsics.areEqual(array.getClass(), Object[].class)
                ? array : Arrays.copyOf(array, array.length, Object[].class);
    }

    /**
     * Linear scan. Null is matched by identity and anything else by equals, so a null element in
     * the array is found.
     */
    public final boolean contains(Object element) {
        T[] array = items;
        int index = -1;

        if (element == null) {
            for (int i = 0, length = array.length; i < length; i++) {
                if (array[i] == null) {
                    index = i;
                    break;
                }
            }
        } else {
            for (int i = 0, length = array.length; i < length; i++) {
                if (Intrinsics.areEqual(element, array[i])) {
                    index = i;
                    break;
                }
            }
        }

        return index >= 0;
    }

    /**
     * An empty argument gives true. Otherwise the loop stops at the first element that contains
     * rejects.
     */
    public final boolean containsAll(Collection<? extends Object> elements) {
        Collection all = elements;
        Object element;
        if (!all.isEmpty()) {
            Iterator iterator = all.iterator();

            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                element = iterator.next();
            } while (contains(element));

            return false;
        } else {
            return true;
        }
    }

    public final boolean isEmpty() {
        return items.length == 0;
    }

    public final Iterator<T> iterator() {
        return ArrayIteratorKt.iterator(items);
    }

    public final boolean add(T element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean addAll(Collection<? extends T> elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean remove(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean removeAll(Collection<? extends Object> elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean retainAll(Collection<? extends Object> elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Counts null slots too, because it is simply the array length.
     */
    public final int size() {
        return items.length;
    }

    /**
     * This method's own type parameter shadows the class's T.
     */
    public final <T> T[] toArray(T[] array) {
        return (T[]) CollectionToArray.toArray(this, array);
    }

    public ReadOnlyArrayCollection(T[] arr, boolean isFromPrimary) {
        this.items = arr;
        this.requireObjectArray = isFromPrimary;
    }
}
