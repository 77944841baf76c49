package rikka.fpsmonitor;

/** A continuation that its dispatcher resumes; {@link #release()} lets it go. */
public final class DispatchedContinuation<T> implements Continuation<T> {
    public final CoroutineDispatcher dispatcher;
    public ResourceHolder continuation;

    public DispatchedContinuation(CoroutineDispatcher dispatcher, ResourceHolder continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    /** Releases the continuation. */
    public void release() {
        continuation = null;
    }
}
