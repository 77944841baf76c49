package rikka.fpsmonitor;

/** A source of a result, which it hands to a {@link ResultHandler}. */
public interface ResultSource {
    void handle(ResultHandler handler);
}
