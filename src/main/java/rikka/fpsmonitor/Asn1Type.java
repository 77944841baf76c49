package rikka.fpsmonitor;

import java.io.EOFException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

/** Type adapter for ASN.1 values. */
public interface Asn1Type<T> {

  /** Factories for {@link TypeAdapter}s built on an {@link Asn1Type}. */
  final class Asn1Builders {

    /** Creates a type adapter for a tagged sequence-of element. */
    public static <T> TypeAdapter<List<T>> sequenceOf(
        final Asn1Type<T> type, String name, int tagClass, long tag) {
      // Decoding reads elements until the reader has no further tag, so empty content yields an
      // empty list, never null.
      return new TypeAdapter<List<T>>(
          name,
          tagClass,
          tag,
          new TypeAdapter.Codec<List<T>>() {
            @Override
            public List<T> decode(DerReader reader) throws EOFException, ProtocolException {
              List<T> out = new ArrayList<>();
              // A null peekTag is the only way this loop stops.
              while (reader.peekTag() != null) {
                out.add(type.decode(reader));
              }
              return out;
            }

            @Override
            public void encode(DerWriter writer, List<T> value) {
              // Elements are written in list order, each with the element type's own encoding.
              for (T element : value) {
                type.encode(writer, element);
              }
            }
          });
    }

    /** Creates a type adapter for a universal sequence-of element. */
    public static TypeAdapter sequenceOfUniversal(
        final Asn1Type type) {
      // Universal class 0 with tag 16 is the ASN.1 SEQUENCE tag.
      return type.createTagged(0, 16L, "SEQUENCE OF");
    }


    /** Creates a type adapter for an explicitly tagged element. */
    public static <T> TypeAdapter<T> explicitTag(
        final Asn1Type<T> type, int tagClass, long tag, final Boolean wrote) {
      return new TypeAdapter<T>(
          "EXPLICIT",
          tagClass,
          tag,
          new TypeAdapter.Codec<T>() {
            @Override
            public T decode(DerReader reader) throws EOFException, ProtocolException {
              return type.decode(reader);
            }

            @Override
            public void encode(DerWriter writer, T value) {
              type.encode(writer, value);
              // A null wrote leaves writer.wrote as the inner encode set it; only a non-null value
              // overrides it.
              if (wrote != null) {
                writer.wrote = wrote;
              }
            }
          });
    }

  }

  TypeAdapter createTagged(int tagClass, long tag, String name);

  boolean accepts(TagHeader header);

  /** Reads one value from {@code reader}. */
  T decode(DerReader reader) throws EOFException, ProtocolException;

  /** Writes {@code value} to {@code writer}. */
  void encode(DerWriter writer, T value);
}
