/*
 * Reads FlatBuffers table layout. init locates a table's vtable inside a byte buffer, and
 * getSlotOffset then reads field offsets from that vtable. init must run before any slot lookup.
 */
package rikka.fpsmonitor;

import java.nio.ByteBuffer;

import com.google.flatbuffers.Utf8;
import com.google.flatbuffers.Utf8Safe;

public class FlatTable {
  public ByteBuffer buffer;
  public int tableOffset;
  public int vtableOffset;
  public int vtableLength;

  /**
   * Installs Utf8Safe as the FlatBuffers default UTF-8 codec only when none has been set yet.
   */
  public FlatTable() {
    if (Utf8.getDefault() == null) {
      Utf8.setDefault(new Utf8Safe());
    }
  }

  public final int getSlotOffset(int slot) {
    // Slot is a byte offset into the vtable. Any slot at or past the vtable length reads as 0,
    // meaning the field is absent.
    if (slot < this.vtableLength) {
      short rawValue = this.buffer.getShort(this.vtableOffset + slot);
      return rawValue;
    }
    return 0;
  }

  public final void init(int tableOffset, ByteBuffer byteBuffer) {
    this.buffer = byteBuffer;
    if (byteBuffer != null) {
      this.tableOffset = tableOffset;
      // The table starts with a signed int giving the distance back to its vtable, so tableOffset
      // 100 holding 12 puts the vtable at 88. The vtable's first short is its length.
      this.vtableOffset =  tableOffset -  byteBuffer.getInt(tableOffset);
      this.vtableLength = byteBuffer.getShort(vtableOffset);
    } else {
      this.tableOffset = 0;
      this.vtableOffset = 0;
      this.vtableLength = 0;
    }
  }
}
