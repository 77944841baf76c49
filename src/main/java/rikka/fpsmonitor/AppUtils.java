package rikka.fpsmonitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.lifecycle.LiveData;

public final class AppUtils {

    /** Whether the app says it is a game. */
    @SuppressWarnings("deprecation")
    public static boolean isGame(ApplicationInfo info) {
        return info.category == ApplicationInfo.CATEGORY_GAME || (info.flags & ApplicationInfo.FLAG_IS_GAME) != 0;
    }

    /**
     * The restore row is for a Google Play purchase that could not be verified (the time it went
     * unverified is set), and restoring it needs Google Play.
     */
    public static boolean shouldShowRestore(Context context) {
        Long unverifiedTime = ((LiveData<Long>) AppState.cachedTime.getValue()).getValue();
        return ComponentHolder.isPlayAvailable(context) && unverifiedTime != null && unverifiedTime != 0L;
    }
}
