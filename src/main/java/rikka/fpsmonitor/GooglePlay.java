package rikka.fpsmonitor;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.lifecycle.LiveData;

/** Whether the Google Play Store is on this device. */
public final class GooglePlay {

    public static boolean isPlayAvailable(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo("com.android.vending", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The restore row is for a Google Play purchase that could not be verified (the time it went
     * unverified is set), and restoring it needs Google Play.
     */
    public static boolean shouldShowRestore(Context context) {
        Long unverifiedTime = ((LiveData<Long>) AppState.cachedTime.getValue()).getValue();
        return isPlayAvailable(context) && unverifiedTime != null && unverifiedTime != 0L;
    }
}
