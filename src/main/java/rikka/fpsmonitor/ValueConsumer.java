package rikka.fpsmonitor;

/** Takes a value. */
public interface ValueConsumer {
    void accept(Object value);
}
