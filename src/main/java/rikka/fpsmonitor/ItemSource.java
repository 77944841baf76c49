package rikka.fpsmonitor;

import java.util.Iterator;

/** A sequence of items that can be iterated again and again. */
public interface ItemSource<T> {
    Iterator<T> iterator();
}
