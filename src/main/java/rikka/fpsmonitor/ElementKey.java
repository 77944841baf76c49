package rikka.fpsmonitor;

/** A key that stands for a base key and the elements of a subtype under it. */
public class ElementKey<E extends CoroutineContext.Element> implements CoroutineContext.Key<E> {
    public final CoroutineContext.Key<?> baseKey;

    public ElementKey(CoroutineContext.Key<?> baseKey) {
        this.baseKey = baseKey;
    }
}
