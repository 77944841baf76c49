package rikka.fpsmonitor;

import java.util.Comparator;

public final class ItemComparator implements Comparator {

    /**
     * Arguments are swapped for the boolean keys so true sorts first. Starred items come first,
     * then active ones, then titles in ascending order.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        Item item1 = (Item) o1;
        Item item2 = (Item) o2;

        int cmp = Boolean.compare(item2.starred, item1.starred);
        if (cmp != 0) {
            return cmp;
        }

        cmp = Boolean.compare(item2.active, item1.active);
        if (cmp != 0) {
            return cmp;
        }
        return item1.title.compareTo(item2.title);
    }
}
