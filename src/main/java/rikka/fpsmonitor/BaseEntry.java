package rikka.fpsmonitor;

/** An entry of a store; subclasses override what they hold, the rest answers null or 0. */
public class BaseEntry {
    public long getTimestamp() {
        return 0L;
    }

    public LanguageTag getOwner() {
        return null;
    }

    public Listener2 getListener() {
        return null;
    }

    public long getValue() {
        return 0L;
    }

    public LanguageTag getLanguageTag() {
        return null;
    }

    public Listener2 getOrigin() {
        return null;
    }
}
