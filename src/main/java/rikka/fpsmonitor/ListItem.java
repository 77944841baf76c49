package rikka.fpsmonitor;

/** An item reported to an {@link ItemListener}. */
public class ListItem {
}
