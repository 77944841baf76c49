/*
 * Wraps a list so it crosses binder as a single Parcelable. writeToParcel and CREATOR mirror each
 * other through Parcel's parcelable-list calls. The reader gets a fresh ArrayList rather than the
 * sender's list.
 */
package rikka.fpsmonitor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of Parcelables that travels over binder as one object: the size, then each element
 * with its class name.
 */
public final class ParceledList<T extends Parcelable> implements Parcelable {

    public final List<T> records;

    public ParceledList(List<T> list) {
        this.records = list;
    }

    public List<T> getList() {
        return records;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are handed on to each element as it is written.
        dest.writeParcelableList(records, flags);
    }

    public static final Creator<ParceledList> CREATOR = new Creator<ParceledList>() {
        @Override
        @SuppressWarnings("unchecked")
        public ParceledList createFromParcel(Parcel source) {
            List<Parcelable> list = new ArrayList<>();
            // Element classes are resolved with this class's loader, so they must be visible to
            // it.
            source.readParcelableList(list, ParceledList.class.getClassLoader());
            return new ParceledList(list);
        }

        @Override
        public ParceledList[] newArray(int size) {
            return new ParceledList[size];
        }
    };
}
