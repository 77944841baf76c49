/*
 * A Provider whose get never returns: every call throws a new ResultException carrying the message
 * given at construction.
 */
package rikka.fpsmonitor;

public final class ThrowingResult implements Provider<Object> {
    public final String message;

    public ThrowingResult(String msg) {
        message = msg;
    }

    @Override
    public final Object get() {
        throw new ResultException(message);
    }
}
