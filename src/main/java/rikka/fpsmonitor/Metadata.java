package rikka.fpsmonitor;

/** The metadata of one glyph, read from its flat table. */
public class Metadata {
    public final FlatTable table;

    public Metadata(FlatTable table) {
        this.table = table;
    }

    public FlatTable getTable() {
        return table;
    }
}
