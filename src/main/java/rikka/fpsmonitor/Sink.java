package rikka.fpsmonitor;

import okio.Timeout;

/** Receives bytes from a {@link Buffer}. */
public interface Sink {
    void write(Buffer source, long byteCount);

    void flush();

    Timeout timeout();

    void close();
}
