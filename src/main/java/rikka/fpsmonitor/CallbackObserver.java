package rikka.fpsmonitor;

/**
 * Adapts a function to a LiveData observer. Equality follows the wrapped function, so two wrappers
 * around the same function count as the same observer.
 */
public final class CallbackObserver implements LiveDataObserver, FunctionAdapter {

    public final Function1 callback;

    public CallbackObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof LiveDataObserver) && (other instanceof FunctionAdapter) && Intrinsics.areEqual(this.callback, ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public final Function1 getFunctionDelegate() {
        return this.callback;
    }

    @Override
    public final int hashCode() {
        // Hashes the callback, keeping hashCode consistent with equals.
        return this.callback.hashCode();
    }

    @Override
    public final void onChanged(Object value) {
        this.callback.invoke(value);
    }
}
