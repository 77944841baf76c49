package rikka.fpsmonitor;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.DisposableHandle;

/** A suspended call that can be cancelled; a reusable one goes through its {@link #delegate}. */
public abstract class SuspendedCall<T> {
    public Object delegate;
    public DisposableHandle parentHandle;

    public abstract boolean isReusable();

    public abstract boolean cancel(CancellationException cause);
}
