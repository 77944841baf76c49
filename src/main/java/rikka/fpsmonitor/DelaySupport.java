package rikka.fpsmonitor;

/** Something that can run work after a delay. */
public interface DelaySupport {
}
