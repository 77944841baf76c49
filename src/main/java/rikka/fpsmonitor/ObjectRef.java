/*
 * Mutable, serializable holder for a single value, printed as that value's string form.
 */
package rikka.fpsmonitor;

import java.io.Serializable;

public final class ObjectRef<T> implements Serializable {
    public T element;

    @Override
    public final String toString() {
        return String.valueOf(this.element);
    }
}
