/*
 * Sorts records by startTime descending, with the arguments swapped in Long.compare; records with
 * equal start times compare as equal.
 */
package rikka.fpsmonitor;

import java.util.Comparator;

/** Newest record first. */
public final class RecordComparator implements Comparator<RecordInfo> {

    @Override
    public int compare(RecordInfo r1, RecordInfo r2) {
        return Long.compare(r2.startTime, r1.startTime);
    }
}
