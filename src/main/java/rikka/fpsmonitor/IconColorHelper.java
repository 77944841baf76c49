package rikka.fpsmonitor;

/** The color helper IconRenderer creates with each renderer; IconRenderer only keeps the reference. */
public final class IconColorHelper {
}
