package rikka.fpsmonitor;

import java.io.IOException;

/** Receives bytes from a {@link SegmentedBuffer}. */
public interface DataSink {
    void write(SegmentedBuffer source, long byteCount) throws IOException;

    void flush() throws IOException;

    Deadline timeout();

    void close() throws IOException;
}
