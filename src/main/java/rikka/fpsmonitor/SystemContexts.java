/*
 * Builds Context objects through the process's ActivityThread. Each method creates a package
 * context for the system user, reads its mPackageInfo field by reflection, and passes it to
 * ContextImpl.createAppContext together with a package name to attribute the new context to.
 * getShellContext loads com.android.shell, or returns the system context directly when running as
 * root. If any reflective step throws, both methods log the stack trace under the tag "Context"
 * and return the system context.
 */
package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.app.ActivityThread;
import android.content.Context;
import android.os.UserHandle;
import android.system.Os;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint({"SoonBlockedPrivateApi", "BlockedPrivateApi", "PrivateApi", "DiscouragedPrivateApi"})
public final class SystemContexts {
    // Context for rikka.fpsmonitor under the system user, attributed to com.android.shell
    // when running as the shell uid, else to "android". On any failure it logs and returns the
    // system context.
    public static Context getPackageContext() {
        // These two calls sit outside the try, so a failure here reaches the caller instead of
        // falling back to the system context.
        ActivityThread activityThread = ActivityThread.currentActivityThread();
        Context systemContext = activityThread.getSystemContext();

        UserHandle userHandle = UserHandle.of(UserHandle.USER_SYSTEM);
        String basePackageName = Os.getuid() == android.os.Process.SHELL_UID
                ? "com.android.shell"
                : "android";

        try {
            Context context = systemContext.createPackageContextAsUser("rikka.fpsmonitor", 0, userHandle);

            // Create an app context from the package's LoadedApk, attributed to basePackageName
            Class<?> ContextImpl = Class.forName("android.app.ContextImpl");
            // setAccessible lets the reflective calls below reach createAppContext and
            // mPackageInfo whatever their access modifiers.
            Method createAppContext = ContextImpl.getDeclaredMethod("createAppContext", ActivityThread.class, Class.forName("android.app.LoadedApk"), String.class);
            createAppContext.setAccessible(true);

            Field mPackageInfo = ContextImpl.getDeclaredField("mPackageInfo");
            mPackageInfo.setAccessible(true);
            // The null receiver means createAppContext is invoked as a static method. The
            // LoadedApk comes from the package context created above.
            return (Context) createAppContext.invoke(null, activityThread, mPackageInfo.get(context), basePackageName);
        } catch (Throwable e) {
            Log.e("Context", Log.getStackTraceString(e));
            return systemContext;
        }
    }

    public static Context getShellContext() {
        ActivityThread activityThread = ActivityThread.currentActivityThread();
        Context systemContext = activityThread.getSystemContext();

        // Under the root uid, no shell context is built and the system context is returned
        // unchanged.
        if (Os.getuid() == android.os.Process.ROOT_UID)
            return systemContext;

        UserHandle userHandle = UserHandle.of(UserHandle.USER_SYSTEM);
        // Unlike getPackageContext, the attribution name does not depend on the uid; it matches
        // the package being loaded.
        String basePackageName = "com.android.shell";

        try {
            Context context = ((Context) systemContext)
                    .createPackageContextAsUser("com.android.shell", 0, userHandle);

            Class<?> ContextImpl = Class.forName("android.app.ContextImpl");
            Method createAppContext = ContextImpl.getDeclaredMethod("createAppContext", ActivityThread.class, Class.forName("android.app.LoadedApk"), String.class);
            createAppContext.setAccessible(true);

            Field mPackageInfo = ContextImpl.getDeclaredField("mPackageInfo");
            mPackageInfo.setAccessible(true);
            return (Context) createAppContext.invoke(null, activityThread, mPackageInfo.get(context), basePackageName);
        } catch (Throwable e) {
            Log.e("Context", Log.getStackTraceString(e));
            return systemContext;
        }
    }
}
