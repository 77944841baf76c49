package rikka.fpsmonitor;

/** A pool of reusable objects. */
public class Pool {
    /** An object that can be kept in a {@link Pool}. */
    public abstract static class Entry {
    }
}
