package rikka.fpsmonitor;

/** How long a sink may take; none is set by default. */
public class Timeout {
    public long timeoutNanos;
}
