package rikka.fpsmonitor;

import java.util.concurrent.CancellationException;

public final class CancelHandlerImpl extends JobListener {
    public final SuspendedCall<?> continuation;

    public CancelHandlerImpl(SuspendedCall<?> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object cause) {
        cancel((Throwable) cause);
        return VoidValue.INSTANCE;
    }

    /**
     * Cancels the continuation with the job's cancellation exception, unless a reusable
     * continuation postpones it.
     */
    @Override
    public final void cancel(Throwable cause) {
        CoroutineJob job = getJob();
        SuspendedCall<?> continuation = this.continuation;
        CancellationException exception = job.getCancellationException();
        if (!continuation.isReusable()
                || !((DispatchedCall) continuation.delegate).postponeCancellation(exception)) {
            continuation.cancel(exception);
            // Only non-reusable continuations release their parent handle; the no-op replacement
            // makes a second dispose harmless.
            if (!continuation.isReusable()) {
                Disposable handle = continuation.parentHandle;
                if (handle != null) {
                    handle.dispose();
                    continuation.parentHandle = NoOpDisposable.INSTANCE;
                }
            }
        }
    }
}
