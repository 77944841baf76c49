package rikka.fpsmonitor;

import kotlin.sequences.Sequence;

/**
 * Extends Sequence with the creation of items by integer id.
 */
public interface ItemFactory<T> extends Sequence<T> {
    CreatedItem createItem(int id);
}
