/*
 * Declares a byte destination fed from a segmented buffer, with flush, close and a timeout.
 */
package rikka.fpsmonitor;

import java.io.IOException;

import okio.Timeout;

/** Receives bytes from a {@link SegmentedBuffer}. */
public interface DataSink {
    void write(SegmentedBuffer source, long byteCount) throws IOException;

    void flush() throws IOException;

    Timeout timeout();

    void close() throws IOException;
}
