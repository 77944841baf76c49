package rikka.fpsmonitor;

/**
 * Supplies values, asked either through {@link #construct()} or {@link #get()}; an implementation
 * overrides at least one of them.
 */
public interface Provider<T> {
    default T construct() {
        return get();
    }

    default T get() {
        return construct();
    }
}
