/*
 * Job listener that, when notified, cancels a suspended call, unless the call is reusable and its
 * dispatched delegate accepts postponing the cancellation instead.
 */
package rikka.fpsmonitor;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.NonDisposableHandle;

public final class CancelHandlerImpl extends JobListener {
    public final SuspendedCall<?> continuation;

    public CancelHandlerImpl(SuspendedCall<?> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object cause) {
        cancel((Throwable) cause);
        return Unit.INSTANCE;
    }

    @Override
    public final void cancel(Throwable cause) {
        Job job = getJob();
        SuspendedCall<?> continuation = this.continuation;
        // The cause argument goes unused; the exception always comes from the Job returned by
        // getJob().
        CancellationException exception = job.getCancellationException();
        // A reusable call whose delegate accepts the postponed cancellation is left alone; in
        // every other case it is cancelled now.
        if (!continuation.isReusable()
                || !((DispatchedCall) continuation.delegate).postponeCancellation(exception)) {
            continuation.cancel(exception);
            if (!continuation.isReusable()) {
                DisposableHandle handle = continuation.parentHandle;
                if (handle != null) {
                    handle.dispose();
                    // Swapping in NonDisposableHandle, whose dispose does nothing, means the
                    // cancelled call no longer holds its parent link.
                    continuation.parentHandle = NonDisposableHandle.INSTANCE;
                }
            }
        }
    }
}
