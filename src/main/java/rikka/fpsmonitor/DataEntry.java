/*
 * Holds an owner, timestamp and listener that are set once in the constructor and returned
 * unchanged by the three BaseEntry getters.
 */
package rikka.fpsmonitor;

public final class DataEntry extends BaseEntry {

    public final Listener2 listener;

    public final LanguageTag owner;

    public final long timestamp;

    /**
     * The listener parameter is typed as Listener2Impl but is stored and returned as Listener2.
     */
    public DataEntry(LanguageTag owner, long timestamp, Listener2Impl listener)
    {
        this.listener = listener;
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final LanguageTag getOwner() {
        return this.owner;
    }

    @Override
    public final Listener2 getListener() {
        return this.listener;
    }
}
