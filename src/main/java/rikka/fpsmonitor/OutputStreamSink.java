/*
 * DataSink that drains bytes from a SegmentedBuffer into an OutputStream, checking the Timeout
 * before each chunk. Exceptions from the stream pass through sneakyThrow, so a checked IOException
 * reaches callers unwrapped.
 */
package rikka.fpsmonitor;

import java.io.OutputStream;

import okhttp3.internal.Util;
import okio.Timeout;

public final class OutputStreamSink implements DataSink {
    public final OutputStream out;
    public final Timeout timeout;

    public OutputStreamSink(OutputStream out, Timeout timeout) {
        this.out = out;
        this.timeout = timeout;
    }

    @Override
    public final void write(SegmentedBuffer source, long byteCount) {
        try {
            // A byteCount larger than source.size is rejected before any bytes are written.
            Util.checkOffsetAndCount(source.size, 0L, byteCount);
            while (byteCount > 0L) {
                timeout.throwIfReached();
                BufferSegment head = source.head;
                // Each pass writes at most the unread part of the head segment: for 10000 bytes
                // over a full 8192-byte head, the first pass writes 8192 and the second 1808.
                int toCopy = (int) Math.min(byteCount, head.limit - head.pos);
                out.write(head.data, head.pos, toCopy);
                int pos = head.pos += toCopy;
                long copied = toCopy;
                byteCount -= copied;
                source.size -= copied;
                // A fully read segment is unlinked and recycled; a partly read one stays as head
                // with pos advanced.
                if (pos == head.limit) {
                    source.head = head.pop();
                    SegmentRecycler.recycle(head);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void close() {
        try {
            out.close();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Timeout timeout() {
        return timeout;
    }

    @Override
    public final void flush() {
        try {
            out.flush();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final String toString() {
        return "sink(" + out + ")";
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
