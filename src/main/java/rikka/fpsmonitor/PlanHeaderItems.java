package rikka.fpsmonitor;

import java.util.AbstractList;

/** The rows above the plans on the purchase screen; {@link #EMPTY} has none. */
public final class PlanHeaderItems extends AbstractList<Object> {

    public static final PlanHeaderItems EMPTY = new PlanHeaderItems();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
