package rikka.fpsmonitor;

import java.util.Collection;

/** Helpers for the results of collection calls. */
public final class ResultKt {
    private ResultKt() {
    }

    public static Object[] toArray(Collection<?> collection, Object[] array) {
        return kotlin.jvm.internal.CollectionToArray.toArray(collection, array);
    }
}
