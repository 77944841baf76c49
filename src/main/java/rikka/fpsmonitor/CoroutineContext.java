package rikka.fpsmonitor;

/** A set of elements, each under its own {@link Key}. */
public interface CoroutineContext {
    <E extends Element> E get(Key<E> key);

    CoroutineContext minusKey(Key<?> key);

    /** The key of an element. */
    interface Key<E extends Element> {
    }

    /** An element of a context, itself a context holding only itself. */
    interface Element extends CoroutineContext {
    }
}
