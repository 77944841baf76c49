/*
 * Finds an emoji subtable inside a font's 'meta' table and hands its location to a FontTable.
 * parse uses the big-endian Reader to walk the OpenType table directory, then the meta table's
 * data maps. If either lookup fails it throws IOException, which is rethrown unchecked.
 */
package rikka.fpsmonitor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

public final class FontTableReader {

  public static final class Reader {
    public final ByteBuffer buffer;

    public Reader(final ByteBuffer buffer) {
      this.buffer = buffer;
      buffer.order(ByteOrder.BIG_ENDIAN);
    }

    public final long readUint32() {
      return ((long)buffer.getInt()) & 0xffffffffL;
    }

    public final void skip(int offset) {
      buffer.position(buffer.position() + offset);
    }
  }


  public static FontTable parse(MappedByteBuffer buffer) {
    try {

      // Reading a duplicate leaves the caller's buffer position and byte order untouched.
      ByteBuffer dup = buffer.duplicate();
      final Reader reader = new Reader(dup);

      reader.skip(4);

      int table_count = ((int)dup.getShort()) & 0xffff;
      // The table count is read as an unsigned 16-bit value, and more than 100 entries is treated
      // as unreadable.
      if (table_count > 100) {
        throw new IOException("Cannot read metadata.");
      }

      reader.skip(6);

      long offset = -1;
      for (int index = 0; index < table_count; index++) {
        final int tag = dup.getInt();
        reader.skip(4);

        offset = reader.readUint32();
        reader.skip(4);

        if (0x6D657461 == tag) { // 'meta'
          break;
        }

        // Resetting after each non-matching record means offset survives the loop only when a
        // 'meta' record was found.
        offset = -1;
      }

      if (offset != -1) {

        // Moves from the current position to the absolute table offset: at position 76 with offset
        // 300, it skips 224 bytes.
        reader.skip((int) (offset - dup.position()));

        reader.skip(12);

        long subtableCount = reader.readUint32();
        for (int index = 0; index < subtableCount; index++) {

          final int tag = dup.getInt();
          long subtableOffset = reader.readUint32();
          reader.readUint32(); // length, unused

          if (0x456D6A69 == tag // 'Emji'
              || 0x656D6A69 == tag) { // 'emji'

            // Subtable offsets are relative to the start of the meta table, hence the sum.
            dup.position((int) (subtableOffset + offset));

            FontTable table = new FontTable();

            dup.order(ByteOrder.LITTLE_ENDIAN);

            // This is an absolute read, so the leading little-endian int is read without
            // advancing, and init gets the position just past that many bytes.
            int skip_count = dup.getInt(dup.position());

            table.init(dup.position() + skip_count, dup);

            return table;
          }
        }
      }

      throw new IOException("Cannot read metadata.");
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
