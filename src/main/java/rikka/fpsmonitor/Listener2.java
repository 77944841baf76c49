package rikka.fpsmonitor;

/** Where an entry came from; see {@link BaseEntry}. */
public interface Listener2 {
}
