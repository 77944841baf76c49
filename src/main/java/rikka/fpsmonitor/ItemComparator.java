package rikka.fpsmonitor;

import java.util.Comparator;

public final class ItemComparator implements Comparator {

    /**
     * Arguments are swapped for the boolean keys so true sorts first. Enabled apps come first,
     * then games, then labels in ascending order.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        AppItem item1 = (AppItem) o1;
        AppItem item2 = (AppItem) o2;

        int cmp = Boolean.compare(item2.enabled, item1.enabled);
        if (cmp != 0) {
            return cmp;
        }

        cmp = Boolean.compare(item2.isGame, item1.isGame);
        if (cmp != 0) {
            return cmp;
        }
        return item1.label.compareTo(item2.label);
    }
}
