/*
 * Callbacks that receive the ListItem that was added or removed.
 */
package rikka.fpsmonitor;

public interface ItemListener {

    void onItemAdded(ListItem item);

    void onItemRemoved(ListItem item);
}
