package rikka.fpsmonitor;

/** Holds the view of one item, as passed to {@link RecordAdapterHelper#getItemPosition}. */
public abstract class ItemHolder {
}
