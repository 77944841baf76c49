package rikka.fpsmonitor;

/** A widget laid out through {@link LayoutNode}s. */
public class LayoutWidget {
}
