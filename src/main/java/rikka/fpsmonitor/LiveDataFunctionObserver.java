package rikka.fpsmonitor;

/**
 * Adapts a Callback to a LiveData observer. Identity is the wrapped function, not the wrapper.
 */
public final class LiveDataFunctionObserver implements LiveDataObserver, FunctionWrapper {

    public final Callback function;

    public LiveDataFunctionObserver(Callback function) {
        this.function = function;
    }

    @Override
    public final Callback getFunction() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.call(obj);
    }

    @Override
    public final boolean equals(Object other) {
        // Equal only to objects that are both observer and wrapper and wrap an equal function, so
        // wrapping one callback twice matches.
        if ((other instanceof LiveDataObserver) && (other instanceof FunctionWrapper)) {
            Callback function = ((FunctionWrapper) other).getFunction();
            return KotlinHelpers.areEqual(this.function, function);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hash follows the wrapped function to stay consistent with equals.
        return this.function.hashCode();
    }
}
