package rikka.fpsmonitor;

/** A context element that intercepts continuations. */
public interface ContinuationInterceptor extends CoroutineContext.Element {
    DispatchedContinuation interceptContinuation(ResourceHolder continuation);

    void releaseInterceptedContinuation(Continuation<?> continuation);

    /** The key of the interceptor in a context. */
    final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
        public static final Key INSTANCE = new Key();

        private Key() {
        }
    }
}
