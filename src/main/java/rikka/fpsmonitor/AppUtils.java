package rikka.fpsmonitor;

import android.content.pm.ApplicationInfo;

public final class AppUtils {

    /** Whether the app says it is a game. */
    @SuppressWarnings("deprecation")
    public static boolean isGame(ApplicationInfo info) {
        return info.category == ApplicationInfo.CATEGORY_GAME || (info.flags & ApplicationInfo.FLAG_IS_GAME) != 0;
    }
}
