package rikka.fpsmonitor;

import java.util.Comparator;

/** Orders comparable values from largest to smallest; the reverse of {@link NaturalOrderComparator}. */
public final class ReverseOrderComparator implements Comparator {

    public static final ReverseOrderComparator INSTANCE = new ReverseOrderComparator();

    @Override
    public int compare(Object a, Object b) {
        return ((Comparable) b).compareTo((Comparable) a);
    }

    @Override
    public Comparator reversed() {
        return NaturalOrderComparator.INSTANCE;
    }
}
