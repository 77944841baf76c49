/*
 * Adapts a Kotlin one-argument function to a LiveData Observer. Each onChanged value goes straight
 * to the wrapped function. Equality and hash code follow that function, so two adapters around the
 * same function compare equal.
 */
package rikka.fpsmonitor;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackObserver implements Observer, FunctionAdapter {

    public final Function1 callback;

    public CallbackObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean equals(Object other) {
        // Also equal to an adapter of another class, as long as it is both an Observer and a
        // FunctionAdapter whose delegate equals this callback.
        return (other instanceof Observer) && (other instanceof FunctionAdapter) && Intrinsics.areEqual(this.callback, ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public final Function1 getFunctionDelegate() {
        return this.callback;
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }

    @Override
    public final void onChanged(Object value) {
        this.callback.invoke(value);
    }
}
