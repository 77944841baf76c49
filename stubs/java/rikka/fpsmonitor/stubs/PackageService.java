/*
 * Stand-in for the system's package manager service (IPackageManager, the service "package" that
 * FpsMonitorService reaches through ServiceManager: PackageHelper, getInstalledPackages,
 * getPackageInfo), which Robolectric does not serve there. It answers the package queries from
 * the package manager of the process's current application, so the privileged service sees the
 * apps a run installs (in Robolectric: the ones ShadowPackageManager holds). A package it does not
 * know gives null, as the system service does. Any other call answers with its type's empty value.
 *
 * There is one per process, because the service caches the binder once it has found it. A run
 * registers it under "package" only where nothing is served there (in a Robolectric test:
 * ShadowServiceManager.addBinderService("package", IPackageManager.class, PackageService.get().service)).
 */
package rikka.fpsmonitor.stubs;

import android.app.ActivityThread;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.content.pm.ParceledListSlice;
import android.os.Binder;

import java.lang.reflect.Proxy;

public final class PackageService {

    private static final PackageService INSTANCE = new PackageService();

    public static PackageService get() {
        return INSTANCE;
    }

    /** The service to register under "package". */
    public final IPackageManager service;

    private final Binder binder = new Binder();

    private PackageService() {
        service = (IPackageManager) Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
                new Class<?>[]{IPackageManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "getInstalledPackages":
                            return new ParceledListSlice<>(packageManager().getInstalledPackages(flags(args[0])));
                        case "getPackageInfo":
                            try {
                                return packageManager().getPackageInfo((String) args[0], flags(args[1]));
                            } catch (PackageManager.NameNotFoundException e) {
                                return null;
                            }
                        case "getApplicationInfo":
                            try {
                                return packageManager().getApplicationInfo((String) args[0], flags(args[1]));
                            } catch (PackageManager.NameNotFoundException e) {
                                return null;
                            }
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "PackageService";
                        default:
                            return TaskStack.empty(method.getReturnType());
                    }
                });
        binder.attachInterface(service, IPackageManager.class.getName());
    }

    /** The package manager of the application running now (a new one for each Robolectric test). */
    private static PackageManager packageManager() {
        return ActivityThread.currentApplication().getPackageManager();
    }

    private static int flags(Object flags) {
        return ((Number) flags).intValue();
    }
}
