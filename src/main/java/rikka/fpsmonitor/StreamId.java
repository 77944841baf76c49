package rikka.fpsmonitor;

/** Names a stream, as carried by {@link StreamResetException}. */
public class StreamId {
}
