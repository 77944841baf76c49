package rikka.fpsmonitor;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;

/**
 * Package queries of the privileged service.
 */
public final class PackageHelper {

    /** The package's ApplicationInfo for the user, or null when unknown or the lookup failed. */
    public static ApplicationInfo queryAppInfo(int userId, long flags, String packageName) {
        try {
            IPackageManager pm = SystemServices.packageManager.get();
            return pm != null ? pm.getApplicationInfo(packageName, flags, userId) : null;
        } catch (Throwable e) {
            return null;
        }
    }

    private PackageHelper() {
    }
}
