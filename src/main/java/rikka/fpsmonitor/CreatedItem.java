package rikka.fpsmonitor;

/** An item made by {@link ItemFactory#createItem(int)}. */
public class CreatedItem {
}
