/*
 * Key-value pairs in a doubly linked list, in insertion order; put and remove find nodes by
 * walking from head, so each costs time linear in size, and head and tail are null together when
 * empty.
 */
package rikka.fpsmonitor;

/**
 * A map that keeps its entries in a doubly linked list, in insertion order. Lookup walks the list;
 * subclasses may index it.
 */
public class BaseMap<K, V> {
    public Node<K, V> head;
    public Node<K, V> tail;
    public int size;

    public Node<K, V> getEntry(K key) {
        Node<K, V> node = head;
        while (node != null && !node.key.equals(key)) {
            node = node.next;
        }
        return node;
    }

    /**
     * An existing key keeps its old value: put returns it and drops the new one, so put(a,1) then
     * put(a,2) returns 1.
     */
    public V put(K key, V value) {
        Node<K, V> node = getEntry(key);
        if (node != null) {
            return node.value;
        }
        node = new Node<>(key, value);
        size++;
        // Empty list: the node is head as well as tail.
        if (tail == null) {
            head = node;
        } else {
            tail.next = node;
            node.previous = tail;
        }
        tail = node;
        return null;
    }

    public V remove(K key) {
        Node<K, V> node = getEntry(key);
        if (node == null) {
            return null;
        }
        size--;
        if (node.previous != null) {
            node.previous.next = node.next;
        } else {
            head = node.next;
        }
        if (node.next != null) {
            node.next.previous = node.previous;
        } else {
            tail = node.previous;
        }
        // Clears the removed node's links.
        node.next = null;
        node.previous = null;
        return node.value;
    }

    /** One entry of the list. */
    public static class Node<K, V> {
        public final K key;
        public final V value;
        public Node<K, V> next;
        public Node<K, V> previous;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}
