package rikka.fpsmonitor;

/** Receives what a {@link ResultSource} gives. */
public interface ResultHandler {
}
