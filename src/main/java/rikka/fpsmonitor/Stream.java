package rikka.fpsmonitor;

/** A stream that can be marked closed; see {@link IoErrorCallback}. */
public class Stream {
    public boolean closed;
}
