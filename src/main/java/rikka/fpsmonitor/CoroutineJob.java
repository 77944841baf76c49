package rikka.fpsmonitor;

import java.util.concurrent.CancellationException;

/** A job that can be cancelled and tells why it was. */
public interface CoroutineJob {
    CancellationException getCancellationException();
}
