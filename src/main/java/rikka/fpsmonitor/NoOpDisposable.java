package rikka.fpsmonitor;

/** A {@link Disposable} that holds nothing. */
public final class NoOpDisposable implements Disposable {
    public static final NoOpDisposable INSTANCE = new NoOpDisposable();

    private NoOpDisposable() {
    }

    @Override
    public void dispose() {
    }
}
