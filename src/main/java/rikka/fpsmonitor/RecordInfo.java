/*
 * Parcelable record header: writeToParcel writes id, packageName, startTime, endTime, version and
 * dataSize, and CREATOR reads them back in that same order through the constructor.
 * applicationInfo and label are not written, so an unparceled copy has them null until they are
 * set.
 */
package rikka.fpsmonitor;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the records table without its data. The app fills applicationInfo and label after
 * receiving it; those two do not travel over binder.
 */
public final class RecordInfo implements Parcelable {

    public final int id;
    public final String packageName;
    public final long startTime;
    public final long endTime;
    public final int version;
    public final int dataSize;

    public ApplicationInfo applicationInfo;
    public String label;

    public RecordInfo(int id, String packageName, long startTime, long endTime, int version, int dataSize) {
        this.id = id;
        this.packageName = packageName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.version = version;
        this.dataSize = dataSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Parcel.writeString accepts null, so a null packageName comes back as null.
        dest.writeString(packageName);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(version);
        dest.writeInt(dataSize);
    }

    public static final Creator<RecordInfo> CREATOR = new Creator<RecordInfo>() {
        @Override
        public RecordInfo createFromParcel(Parcel source) {
            // The reads must follow the write order: startTime before endTime, and version before
            // dataSize. Java evaluates arguments left to right, which keeps each value matched to
            // its parameter.
            return new RecordInfo(source.readInt(), source.readString(), source.readLong(), source.readLong(), source.readInt(), source.readInt());
        }

        @Override
        public RecordInfo[] newArray(int size) {
            return new RecordInfo[size];
        }
    };
}
