package rikka.fpsmonitor;

import java.util.concurrent.CancellationException;

/** A call dispatched to run later, which may put off its cancellation. */
public interface DispatchedCall {
    boolean postponeCancellation(CancellationException cause);
}
