package rikka.fpsmonitor;

/**
 * Extends ItemSource with the creation of items by integer id.
 */
public interface ItemFactory<T> extends ItemSource<T> {
    CreatedItem createItem(int id);
}
