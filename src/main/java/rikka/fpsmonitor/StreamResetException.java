/*
 * Signals an I/O failure for a reset stream, keeping the stream id and naming it in the message.
 */
package rikka.fpsmonitor;

import java.io.IOException;

public final class StreamResetException extends IOException {
    public final StreamId stream;

    public StreamResetException(StreamId stream) {
        super("stream was reset: " + stream);
        this.stream = stream;
    }
}
