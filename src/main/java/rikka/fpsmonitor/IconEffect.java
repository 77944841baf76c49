package rikka.fpsmonitor;

/** An effect IconRenderer may hold for its icons; IconRenderer only keeps the reference. */
public final class IconEffect {
}
