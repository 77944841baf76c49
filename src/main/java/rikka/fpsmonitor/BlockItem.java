package rikka.fpsmonitor;

/** One item of a {@link BlockGroup}. */
public class BlockItem {
}
