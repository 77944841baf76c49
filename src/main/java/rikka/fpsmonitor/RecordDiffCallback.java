/*
 * DiffUtil callback over two record lists held by reference. Items match when their ids are equal,
 * and a matched item counts as unchanged only when its label, packageName, startTime and endTime
 * all agree.
 */
package rikka.fpsmonitor;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

/**
 * Compares two record lists: the same id is the same item, and its row changes when its label or
 * times do.
 */
public final class RecordDiffCallback extends DiffUtil.Callback {

    public final List<? extends RecordInfo> oldList;
    public final List<? extends RecordInfo> newList;

    public RecordDiffCallback(List<? extends RecordInfo> oldList, List<? extends RecordInfo> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Ids are ints, so == compares values; a record with the same id and a new label is
        // reported as changed, not as removed and inserted.
        return oldList.get(oldItemPosition).id == newList.get(newItemPosition).id;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        RecordInfo oldItem = oldList.get(oldItemPosition);
        RecordInfo newItem = newList.get(newItemPosition);
        // Objects.equals allows a null label or package name, and two nulls count as equal.
        // version and dataSize are not compared, so a change in only those leaves the row as it
        // is.
        return Objects.equals(oldItem.label, newItem.label)
                && Objects.equals(oldItem.packageName, newItem.packageName)
                && oldItem.startTime == newItem.startTime
                && oldItem.endTime == newItem.endTime;
    }
}
