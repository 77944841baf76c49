package rikka.fpsmonitor;

/** The {@link Listener2} a {@link DataEntry} is made with. */
public class Listener2Impl implements Listener2 {
}
