package rikka.fpsmonitor;

/** An open helper that wraps another one; see {@link ScopeProvider}. */
public interface Scope extends DatabaseOpenHelper {
}
