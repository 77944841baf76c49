/*
 * Wraps a coroutine lock-free list node and shows it as Removed[node] in its string form.
 */
package rikka.fpsmonitor;

public final class RemovedValue
{
    public final kotlinx.coroutines.internal.LockFreeLinkedListNode item;

    public RemovedValue(kotlinx.coroutines.internal.LockFreeLinkedListNode item) {
        this.item = item;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.item + "]";
    }
}
