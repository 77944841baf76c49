/*
 * Holds elements in an AtomicReferenceArray that is replaced by a larger copy when set goes past
 * the end. get treats any index beyond the current length as null.
 */
package rikka.fpsmonitor;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableAtomicArray<T> {
    private volatile AtomicReferenceArray<T> array;

    public GrowableAtomicArray(int initialSize) {
        this.array = new AtomicReferenceArray<>(initialSize);
    }

    public final int size() {
        return this.array.length();
    }

    public final T get(int index) {
        AtomicReferenceArray<T> array = this.array;
        return index < array.length() ? array.get(index) : null;
    }

    public final void set(int index, kotlinx.coroutines.scheduling.CoroutineScheduler.Worker taskNode) {
        T v = (T) taskNode;
        AtomicReferenceArray<T> array = this.array;
        int length = array.length();
        if (index < length) {
            array.set(index, v);
        } else {
            // The new length is the larger of index + 1 and twice the old length. With length 4,
            // index 5 gives 8 and index 9 gives 10; from length 0 it is index + 1.
            int requiredLength = index + 1;
            int doubledLength = length * 2;
            AtomicReferenceArray<T> newArray = new AtomicReferenceArray<>(requiredLength < doubledLength ? doubledLength : requiredLength);
            for (int i = 0; i < length; i++) {
                newArray.set(i, array.get(i));
            }
            newArray.set(index, v);
            this.array = newArray;
        }
    }
}
