/*
 * Singleton context with no elements, where every lookup finds nothing and removing any key leaves
 * it unchanged.
 */
package rikka.fpsmonitor;

/** The context without elements. */
public final class EmptyCoroutineContext implements CoroutineContext {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    private EmptyCoroutineContext() {
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        // Null for any key, since no element is ever stored.
        return null;
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return this;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
