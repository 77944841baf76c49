/*
 * Keeps entries in insertion order in the inherited node list, while a HashMap index gives direct
 * lookup by key. put appends a new node at the tail and indexes it. remove first delegates to the
 * base class and then drops the index entry.
 */
package rikka.fpsmonitor;

import java.util.HashMap;

public final class OrderedHashMap<K, V> extends BaseMap<K, V> {

    public final HashMap<K, BaseMap.Node<K, V>> index = new HashMap<>();

    @Override
    public final BaseMap.Node<K, V> getEntry(K key) {
        return this.index.get(key);
    }

    @Override
    public final V put(K key, V value) {
        BaseMap.Node<K, V> it = this.getEntry(key);
        if (it != null) {
            // An existing key keeps its old value: the new value is discarded and the old one is
            // returned.
            return it.value;
        } else {
            HashMap<K, BaseMap.Node<K, V>> entries = this.index;
            BaseMap.Node<K, V> entry = new BaseMap.Node<>(key, value);
            ++this.size;
            BaseMap.Node<K, V> last = this.tail;
            if (last == null) {
                this.head = entry;
                this.tail = entry;
            } else {
                last.next = entry;
                entry.previous = last;
                this.tail = entry;
            }
            entries.put(key, entry);
            return null;
        }
    }

    @Override
    public final V remove(K key) {
        V previous = super.remove(key);
        this.index.remove(key);
        return previous;
    }
}
