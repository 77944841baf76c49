/*
 * Singleton marker for a completed continuation; asking it for a context fails.
 */
package rikka.fpsmonitor;

/** Stands for a continuation that has completed. */
public final class FinishedContinuation implements Continuation<Object> {
    public static final FinishedContinuation INSTANCE = new FinishedContinuation();

    private FinishedContinuation() {
    }

    @Override
    public CoroutineContext getContext() {
        // Throws instead of returning a context, so code that reads the context of a finished
        // continuation fails loudly.
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public String toString() {
        return "This continuation is already complete";
    }
}
