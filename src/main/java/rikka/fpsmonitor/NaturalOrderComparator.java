/*
 * Orders objects by their own compareTo, casting both arguments to Comparable. reversed() returns
 * the shared ReverseOrderComparator instance instead of wrapping this comparator.
 */
package rikka.fpsmonitor;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {

    public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    @Override
    public final java.util.Comparator<Comparable<Object>> reversed() {
        return (java.util.Comparator) ReverseOrderComparator.INSTANCE;
    }

    @Override
    public final int compare(Object a, Object b) {
        return ((Comparable) a).compareTo((Comparable) b);
    }
}
