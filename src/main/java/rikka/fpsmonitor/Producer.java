package rikka.fpsmonitor;

/** Gives a value each time it is asked. */
public interface Producer {
    Object produce();
}
