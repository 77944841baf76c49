package rikka.fpsmonitor;

/** A context element under its {@link #key}. */
public abstract class Registry implements CoroutineContext.Element {
    public final CoroutineContext.Key key;

    public Registry(CoroutineContext.Key key) {
        this.key = key;
    }
}
