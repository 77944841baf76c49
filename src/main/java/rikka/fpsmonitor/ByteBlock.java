package rikka.fpsmonitor;

/** A block of bytes, as held by {@link BitString}. */
public class ByteBlock {
}
