package rikka.fpsmonitor;

import android.app.ActivityThread;
import android.content.AttributionSource;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.system.Os;

import java.lang.reflect.Field;

/**
 * Helpers of the privileged service.
 */
public final class SystemUtils {

    /**
     * Content providers check that the calling package belongs to the calling uid. The system
     * context of app_process names "android", which is wrong when the service runs as shell: the
     * context is made to name com.android.shell instead. Nothing changes when running as root.
     */
    public static void fixProvider(ActivityThread thread) throws ReflectiveOperationException {
        if (thread == null || Os.getuid() != Process.SHELL_UID) {
            return;
        }
        String packageName = "com.android.shell";
        Context context = thread.getSystemContext();
        Class<?> contextImpl = Class.forName("android.app.ContextImpl");
        for (String name : new String[]{"mBasePackageName", "mOpPackageName"}) {
            Field field = contextImpl.getDeclaredField(name);
            field.setAccessible(true);
            field.set(context, packageName);
        }
        Field field = contextImpl.getDeclaredField("mAttributionSource");
        field.setAccessible(true);
        field.set(context, new AttributionSource(Process.SHELL_UID, packageName, null));
    }

    /** Whether the app is a game, so that auto-including games picks it. */
    public static boolean checkEnabled(ApplicationInfo info) {
        return AppUtils.isGame(info);
    }

    private SystemUtils() {
    }
}
