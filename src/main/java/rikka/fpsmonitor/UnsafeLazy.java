/*
 * Lazily computes a value once. The field starts as the shared LockHolder.lock sentinel, and
 * getValue runs the initializer while that sentinel remains and caches its result, taking no lock.
 */
package rikka.fpsmonitor;

import kotlin.jvm.functions.Function0;

public final class UnsafeLazy<T> {
    public volatile Object value;
    public final Function0<? extends T> initializer;
    public UnsafeLazy(Function0<? extends T> initializer) {
        this.initializer = initializer;
        this.value = LockHolder.lock;
    }

    public final T getValue() {
        // Comparing to the sentinel rather than null lets a null result be cached.
        if (this.value == LockHolder.lock) {
            Function0<? extends T> initializer = this.initializer;
            this.value = initializer.invoke();
        }
        return (T)this.value;
    }

    @Override
    public final String toString() {
        return new StringBuilder("UnsafeLazy{value=").append(this.value == LockHolder.lock ? "(uninitialized)" : String.valueOf(this.value)).append('}').toString();
    }
}
