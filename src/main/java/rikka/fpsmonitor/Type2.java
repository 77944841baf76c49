package rikka.fpsmonitor;

/** The value a {@link Transformer} takes and returns. */
public class Type2 {
}
