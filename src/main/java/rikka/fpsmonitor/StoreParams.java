package rikka.fpsmonitor;

/** The {@link Listener2} a {@link TagValue} is made with. */
public class StoreParams implements Listener2 {
}
