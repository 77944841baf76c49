package rikka.fpsmonitor;

/** The metadata table of a font, read by {@link FontTableReader}. */
public class FontTable extends FlatTable {
}
