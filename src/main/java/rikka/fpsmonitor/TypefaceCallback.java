package rikka.fpsmonitor;

/** Told when a typeface has been retrieved or could not be. */
public abstract class TypefaceCallback extends TextCallback {
}
