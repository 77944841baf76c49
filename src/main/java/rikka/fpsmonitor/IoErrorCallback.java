/*
 * Marks the owning stream closed whenever it is invoked, ignores its one argument and returns
 * Kotlin's Unit.
 */
package rikka.fpsmonitor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IoErrorCallback extends Lambda implements Function1 {

    public final Stream owner;

    public IoErrorCallback(Stream stream) {
        // The 1 passed to Lambda is the function's arity.
        super(1);
        this.owner = stream;
    }

    @Override
    public final Object invoke(Object value) {
        this.owner.closed = true;
        return Unit.INSTANCE;
    }
}
