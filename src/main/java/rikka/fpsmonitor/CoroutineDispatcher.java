/*
 * Base coroutine dispatcher that is also the continuation-interceptor element of a coroutine
 * context. Looking up or removing the plain interceptor key resolves to this dispatcher itself.
 * interceptContinuation wraps a continuation in a DispatchedContinuation bound to this dispatcher.
 * releaseInterceptedContinuation calls release on that wrapper, so it must only get continuations
 * that this class produced.
 */
package rikka.fpsmonitor;

public abstract class CoroutineDispatcher extends Registry implements ContinuationInterceptor {
    public CoroutineDispatcher() {
        // Registers the element under the interceptor key, which is the key the get and minusKey
        // checks below compare against.
        super(ContinuationInterceptor.Key.INSTANCE);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        CoroutineDispatcher element = null;
        if (key instanceof ElementKey) {
            ElementKey elementKey = (ElementKey) key;
            CoroutineContext.Key ownKey = this.key;
            boolean isSubKey = ownKey == elementKey || ownKey == null;
            if (isSubKey) {
                throw null;
            }
        } else {
            // For a plain key, only the interceptor key yields this dispatcher; any other key
            // yields null.
            element = ContinuationInterceptor.Key.INSTANCE != key ? null : this;
        }
        return (E) element;
    }

    public boolean isDispatchNeeded(CoroutineContext context) {
        // Every dispatcher except Unconfined reports that dispatch is needed, whatever the
        // context.
        return !(this instanceof Unconfined);
    }

    @Override
    public final DispatchedContinuation interceptContinuation(ResourceHolder resourceHolder) {
        return new DispatchedContinuation<>(this, resourceHolder);
    }

    public abstract void dispatch(CoroutineContext context, Runnable runnable);

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        CoroutineContext coroutineContext = this;
        EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
        if (key instanceof ElementKey) {
            ElementKey elementKey = (ElementKey) key;
            CoroutineContext.Key ownKey = this.key;
            boolean isSubKey = ownKey == elementKey || ownKey == null;
            if (isSubKey) {
                throw null;
            }
        } else if (ContinuationInterceptor.Key.INSTANCE == key) {
            // Removing the interceptor key leaves an empty context; any other plain key leaves
            // this dispatcher as the result.
            coroutineContext = empty;
        }
        return coroutineContext;
    }

    @Override
    public String toString() {
        // Gives the simple class name, then '@', then the identity hash in hex.
        return getClass().getSimpleName() + '@' + CertificateBytes.identityHashHex(this);
    }

    @Override
    public final void releaseInterceptedContinuation(Continuation<?> continuation) {
        ((DispatchedContinuation) continuation).release();
    }
}
