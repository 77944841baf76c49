package rikka.fpsmonitor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The root table of a record FlatBuffer, one sample a second. Fields by vtable offset: 4 fps
 * [ushort, tenths], 6 frame times [ushort, µs], 8 CPU usage [ushort, tenths of %], 10/12/14/16 CPU,
 * GPU, battery and skin temperature [short, tenths of °C], 20 per-core CPU frequencies [table of
 * [long] kHz], 22 battery current [int, mA], 24 voltage [int, mV], 26 power and 28 frame power
 * [int, µW].
 */
public final class ProfileTable extends FlatTable {

    public static ProfileTable getRoot(ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        ProfileTable table = new ProfileTable();
        table.init(bb.getInt(bb.position()) + bb.position(), bb);
        return table;
    }

    /** The field's offset from the table start, 0 when absent. */
    public int fieldOffset(int vtableOffset) {
        return getSlotOffset(vtableOffset);
    }

    public int vectorLength(int offset) {
        offset += tableOffset;
        return buffer.getInt(offset + buffer.getInt(offset));
    }

    /** The position of the vector's first element. */
    public int vectorStart(int offset) {
        offset += tableOffset;
        return offset + buffer.getInt(offset) + 4;
    }

    private int length(int vtableOffset) {
        int o = getSlotOffset(vtableOffset);
        return o != 0 ? vectorLength(o) : 0;
    }

    private int element(int vtableOffset, int index, int size) {
        return vectorStart(getSlotOffset(vtableOffset)) + index * size;
    }

    public int fpsLength() {
        return length(4);
    }

    public ShortCursor fps(int index) {
        ShortCursor cursor = new ShortCursor();
        cursor.buffer = buffer;
        cursor.offset = element(4, index, 2);
        return cursor;
    }

    public int frametimesLength() {
        return length(6);
    }

    public BufferCursor frametime(int index) {
        BufferCursor cursor = new BufferCursor();
        cursor.buffer = buffer;
        cursor.offset = element(6, index, 2);
        return cursor;
    }

    public int cpuUsage(int index) {
        return buffer.getShort(element(8, index, 2)) & 0xFFFF;
    }

    public short cpuTemperature(int index) {
        return buffer.getShort(element(10, index, 2));
    }

    public short gpuTemperature(int index) {
        return buffer.getShort(element(12, index, 2));
    }

    public short batteryTemperature(int index) {
        return buffer.getShort(element(14, index, 2));
    }

    public short skinTemperature(int index) {
        return buffer.getShort(element(16, index, 2));
    }

    public LayerTimes cpuFreqs(int index) {
        int position = element(20, index, 4);
        LayerTimes table = new LayerTimes();
        table.init(position + buffer.getInt(position), buffer);
        return table;
    }

    public int batteryCurrent(int index) {
        return buffer.getInt(element(22, index, 4));
    }

    public int batteryVoltage(int index) {
        return buffer.getInt(element(24, index, 4));
    }

    public int powerLength() {
        return length(26);
    }

    public int power(int index) {
        return buffer.getInt(element(26, index, 4));
    }

    public int framePower(int index) {
        return buffer.getInt(element(28, index, 4));
    }
}
