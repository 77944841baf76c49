package rikka.fpsmonitor;

import android.os.Process;

/** The Android user this app runs as. */
public final class UidUtil {

    /** Each user's uids take a range of 100000 (UserHandle.PER_USER_RANGE). */
    public static final int userId = Process.myUid() / 100000;
}
