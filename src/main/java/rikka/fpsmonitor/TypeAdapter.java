package rikka.fpsmonitor;

import java.io.EOFException;
import java.net.ProtocolException;

/** Reads and writes values of one tagged element type through its {@link Codec}. */
public class TypeAdapter<T> {
    public final String name;
    public final int tagClass;
    public final long tag;
    public final Codec<T> codec;

    public TypeAdapter(String name, int tagClass, long tag, Codec<T> codec) {
        this.name = name;
        this.tagClass = tagClass;
        this.tag = tag;
        this.codec = codec;
    }

    /** Decodes and encodes the content of the element. */
    public interface Codec<T> {
        T decode(DerReader reader) throws EOFException, ProtocolException;

        void encode(DerWriter writer, T value);
    }
}
