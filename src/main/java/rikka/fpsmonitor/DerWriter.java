/*
 * Builds nested DER-style tag-length-value encodings on a stack of sinks. writeTagged pushes a
 * fresh Buffer, lets the block write the content into it, pops it, and then writes the identifier,
 * the length and the content to the sink beneath. Nested calls therefore land in their parent's
 * buffer. names holds the open tags, so toString gives the current path, such as "a / b".
 */
package rikka.fpsmonitor;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

public final class DerWriter {
    public final ArrayList names;
    public final ArrayList stack;
    public final ArrayList buffers;
    public boolean wrote;

    public DerWriter(Buffer buffer) {
        super();
        BufferedSink[] elements = new BufferedSink[]{buffer};

        // The given buffer is the bottom of the stack and receives the outermost encodings.
        this.stack = new ArrayList(new ReadOnlyArrayCollection(elements, true));
        this.buffers = new ArrayList();
        this.names = new ArrayList();
    }

    public final BufferedSink top() {
        return (BufferedSink) this.stack.get(this.stack.size() - 1);
    }

    public final void writeTagged(String name, int tag, long value, Function1<? super BufferedSink, Unit> block) {
        Buffer buffer = new Buffer();
        this.stack.add(buffer);
        // Reset before the block, so it is true afterwards only if a nested writeTagged finished
        // inside it.
        this.wrote = false;
        this.names.add(name);
        int flags = 0;
        try {
            block.invoke(buffer);
            // a nested write inside the block marks this tag as constructed
            if (this.wrote) {
                flags |= 32;
            }
            // Set so that the enclosing call, if there is one, marks its own tag as constructed.
            this.wrote = true;
        } finally {
            // Popped in finally, so a failing block leaves the stack and the names as they were.
            this.stack.remove(this.stack.size() - 1);
            this.names.remove(this.names.size() - 1);
        }
        BufferedSink sink = top();
        // Tag numbers up to 30 fit in the low five bits. Larger ones put 31 there and follow it
        // with writeVarint, so 200 adds 0x81 0x48.
        if (value < 31L) {
            sink.writeByte(tag | flags | (int) value);
        } else {
            sink.writeByte(tag | flags | 31);
            writeVarint(value);
        }
        long dataSize = buffer.size;
        // Lengths under 128 take one byte. Otherwise 0x80 plus a byte count comes before the
        // big-endian length: 300 needs 2 bytes and is written as 0x82 0x01 0x2C.
        if (dataSize < 128L) {
            sink.writeByte((int) dataSize);
        } else {
            int lengthBytes = (64 - Long.numberOfLeadingZeros(dataSize) + 7) / 8;
            sink.writeByte(128 | lengthBytes);
            IntProgression range = RangesKt.step(RangesKt.downTo((lengthBytes - 1) * 8, 0), 8);
            int lastIndex = range.getLast();
            int step = range.getStep();
            if (step >= 0 ? range.getFirst() <= lastIndex : range.getFirst() >= lastIndex) {
                int first = range.getFirst();
                while (true) {
                    sink.writeByte((int) (dataSize >> first));
                    if (first == lastIndex) break;
                    first += step;
                }
            }
        }
        sink.writeAll(buffer);
    }

    public final void writeVarint(long value) {
        BufferedSink sink = top();
        // Emits 7-bit groups, most significant first, with 0x80 set on every group except the
        // last. A value of 0 gives a byte count of 0 and writes nothing.
        int byteCount = (64 - Long.numberOfLeadingZeros(value) + 6) / 7;
        IntProgression range = RangesKt.step(RangesKt.downTo((byteCount - 1) * 7, 0), 7);
        int lastIndex = range.getLast();
        int step = range.getStep();
        if (step >= 0 ? range.getFirst() <= lastIndex : range.getFirst() >= lastIndex) {
            int first = range.getFirst();
            while (true) {
                int bits = (int) (value >> first) & 0x7F;
                int flag = (first == 0) ? 0 : 128;
                sink.writeByte(bits | flag);
                if (first == lastIndex) break;
                first += step;
            }
        }
    }

    @Override
    public final String toString() {
        return CollectionUtils.joinToString(this.names, " / ", null, null, null, 62);
    }
}
