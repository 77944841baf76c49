package rikka.fpsmonitor;

/** Cursor makers passed to {@link QueryCursorFactory}. */
public final class DatabaseCursors {
    private DatabaseCursors() {
    }

    /** A {@link CursorDelegate} held by the factory. */
    public abstract static class CursorHolder implements CursorDelegate {
    }
}
