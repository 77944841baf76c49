/*
 * Continuation base that stores a context given at construction, or takes it from the wrapped
 * continuation.
 */
package rikka.fpsmonitor;

/**
 * Keeps its context fixed at construction. The cached continuation is released through the
 * context's ContinuationInterceptor.
 */
public abstract class ResourceHolder extends ContinuationBase {
    public transient Continuation<Object> cachedRef;
    public final CoroutineContext scope;


    public ResourceHolder(Continuation<Object> continuation, CoroutineContext coroutineContext) {
        super(continuation);
        this.scope = coroutineContext;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.scope;
    }

    public ResourceHolder(Continuation<Object> continuation) {
        // A null continuation leaves the context null.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }

    @Override
    public final void releaseIntercepted() {
        Continuation<Object> continuation = this.cachedRef;
        // Nothing is released when no continuation was cached or when the holder cached itself. In
        // every case the field then holds FinishedContinuation.INSTANCE.
        if (continuation != null && continuation != this) {
            this.scope.get(ContinuationInterceptor.Key.INSTANCE).releaseInterceptedContinuation(continuation);
        }
        this.cachedRef = FinishedContinuation.INSTANCE;
    }
}
