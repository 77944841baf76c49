package rikka.fpsmonitor;

/** Reads encoded elements one by one. */
public abstract class DerReader {
    /** The header of the next element, or null when there is none. */
    public abstract TagHeader peekTag();
}
