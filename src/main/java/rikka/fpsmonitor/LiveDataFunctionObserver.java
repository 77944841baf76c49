/*
 * Passes every LiveData change straight to the wrapped function. Equality checks that the other
 * object is both an Observer and a FunctionWrapper, then compares the functions with null-safe
 * equals. So two wrappers around the same function count as one observer, for example when one is
 * used to remove the other.
 */
package rikka.fpsmonitor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Function1 to a LiveData observer. Identity is the wrapped function, not the wrapper.
 */
public final class LiveDataFunctionObserver implements androidx.lifecycle.Observer, FunctionWrapper {

    public final Function1 function;

    public LiveDataFunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final Function1 getFunction() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object other) {
        if ((other instanceof androidx.lifecycle.Observer) && (other instanceof FunctionWrapper)) {
            Function1 function = ((FunctionWrapper) other).getFunction();
            return Intrinsics.areEqual(this.function, function);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }
}
