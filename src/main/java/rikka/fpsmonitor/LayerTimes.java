package rikka.fpsmonitor;

/**
 * One sample's table in a record: field 0 is the vector of per-core CPU frequencies (kHz).
 */
public final class LayerTimes extends FlatTable {

    public int length() {
        int o = getSlotOffset(4);
        if (o == 0) {
            return 0;
        }
        o += tableOffset;
        return buffer.getInt(o + buffer.getInt(o));
    }

    public long get(int j) {
        int o = tableOffset + getSlotOffset(4);
        return buffer.getLong(o + buffer.getInt(o) + 4 + j * 8);
    }
}
