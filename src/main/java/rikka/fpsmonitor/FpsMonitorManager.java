/*
 * Holds client-side state for the monitor service in static fields and LiveData, and manages the
 * binding to it through Shizuku. bindService asks the Shizuku server to add the user service
 * described by serviceArgs. On connection, serviceConnection links a death recipient and registers
 * FpsCallback, which then fills in config, filters, shared memory and the connected flag.
 * deathRecipient undoes that state on disconnect or binder death and tells ready listeners. The
 * app-list and record-list queries go through the bound service, and applyFilters marks which apps
 * are enabled from the filter LiveData.
 */
package rikka.fpsmonitor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FpsMonitorManager {

    /**
     * Null until onServiceConnected and again after deathRecipient runs; getInstalledApps and
     * getServiceList call through it directly, so they need a live connection.
     */
    public static IFpsMonitorService service;
    /**
     * Set true by FpsCallback.onBindResult after a matching version and false by deathRecipient;
     * addShowListener and addReadyListener read it to decide whether to fire at once.
     */
    public static boolean connected;
    /**
     * Stays -1 until the service reports its version in onBindResult.
     */
    public static int serviceVersion = -1;
    /**
     * Closed by deathRecipient; sharedBuffer is the read-only view that onBindResult maps from it.
     */
    public static SharedMemory sharedMemory;
    public static ByteBuffer sharedBuffer;
    public static String pendingName;
    public static String trialEndedText;

    /**
     * Filter values published by FpsCallback.applyFilterState; these initial values apply until
     * the service sends its own.
     */
    public static final MutableLiveData<Boolean> recordsEnabled = new MutableLiveData<>(true);
    public static final MutableLiveData<Boolean> includeAllGames = new MutableLiveData<>(false);
    public static final MutableLiveData<List<String>> includedPackages = new MutableLiveData<>(new ArrayList<>());
    public static final MutableLiveData<List<String>> excludedPackages = new MutableLiveData<>(new ArrayList<>());

    /**
     * Copy-on-write, so listeners can be added or removed while a main-thread loop iterates; the
     * loop sees a snapshot and never throws ConcurrentModificationException.
     */
    public static final CopyOnWriteArrayList<RecordListener> recordListeners = new CopyOnWriteArrayList<>();

    public interface RecordListener {
        void onRecordChanged();
    }

    /**
     * Ties a listener's membership in a shared list to a ServiceCallbacks lifecycle: onStart adds
     * it and onRelease removes it. The list allows duplicates, so two onStart calls add it twice
     * and one onRelease removes only one copy.
     */
    public abstract static class ObserverAdapter<L> implements ServiceCallbacks {

        public final L listener;
        public final List<L> listeners;

        /**
         * The callback must also implement the list's listener type; the cast is unchecked, so a
         * mismatch surfaces only when the list is iterated as that type.
         */
        public ObserverAdapter(RecordChangedCallback listener, CopyOnWriteArrayList listeners) {
            this.listener = (L) listener;
            this.listeners = listeners;
        }

        @Override
        public final void onStart() {
            listeners.add(listener);
        }

        @Override
        public final void onRelease() {
            listeners.remove(listener);
        }
    }

    /**
     * Keeps a RecordChangedCallback in recordListeners, which FpsCallback.onSessionEnded notifies.
     */
    public static class RecordChangedObserver extends ObserverAdapter<RecordListener> {

        public RecordChangedObserver(RecordChangedCallback listener) {
            super(listener, recordListeners);
        }
    }

    /**
     * Overlay settings. These defaults hold only until FpsCallback.applyConfig overwrites every
     * field from the service's Bundle.
     */
    public static final class MonitorConfig {

        public boolean showOverlay = true;
        public boolean skinTemperatureEnabled = true;
        public boolean extraTextEnabled = true;
        public boolean fpsEnabled = true;
        public boolean frameTimeEnabled = false;
        public boolean cpuUsageEnabled = false;
        public boolean cpuTemperatureEnabled = false;
        public boolean gpuTemperatureEnabled = false;
        public boolean batteryTemperatureEnabled = false;
        public boolean netRxEnabled = false;
        public boolean netTxEnabled = false;
        public boolean currentEnabled = false;

        public int textSize = 12;
        public int textColor = -1;
        public int backgroundColor = -1;
        public int horizontalPadding = 0;
        public int verticalPadding = 0;
        public int gravity = 0;

        public boolean backgroundEnabled = true;
        public boolean hideFromCaptures = true;

        public boolean voltageEnabled = false;
        public boolean powerEnabled = false;
        public boolean framePowerEnabled = false;
        public boolean batteryPowerEnabled = false;

        public boolean showOnLockScreen = true;
        public boolean compatModeEnabled = false;
        public boolean cpuFrequencyEnabled = false;
    }

    /**
     * The one instance that applyConfig mutates and configState carries; readers share it rather
     * than receiving copies.
     */
    public static final MonitorConfig config = new MonitorConfig();

    public static final MutableLiveData<MonitorConfig> configState = new MutableLiveData<>(config);

    public static final class OverlayState {
        public boolean showItemNames = false;
    }

    /**
     * Mutated in place by FpsCallback and reposted through overlayStateLive, like config.
     */
    public static final OverlayState overlayState = new OverlayState();

    public static final MutableLiveData<OverlayState> overlayStateLive = new MutableLiveData<>(overlayState);

    /**
     * Set from the bind result in onBindResult.
     */
    public static boolean dataReady = false;
    /**
     * True while a version-mismatch rebind is pending, false once a matching bind completes.
     */
    public static final MutableLiveData<Boolean> connecting = new MutableLiveData<>(false);

    /**
     * The single callback object registered with the service on each connection.
     */
    public static final FpsCallback callback = new FpsCallback();

    /**
     * onServiceDisconnected also calls this directly, so both paths share one cleanup that can run
     * more than once per connection. Any Throwable from close is swallowed so the remaining steps
     * still run.
     */
    public static final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            FpsMonitorManager.service = null;
            connected = false;

            SharedMemory mem = FpsMonitorManager.sharedMemory;
            if (mem != null) {
                try { mem.close(); } catch (Throwable ignored) {}
            }
            FpsMonitorManager.sharedBuffer = null;

            // Ready listeners always hear onDisconnected on the main thread, either inline or
            // posted.
            if (Looper.myLooper() == Looper.getMainLooper())
                for (var readyListener : FpsMonitorManager.readyListeners)
                    readyListener.onDisconnected();
            else
                MainHandler.get().post(() -> {
                    for (var readyListener : FpsMonitorManager.readyListeners)
                        readyListener.onDisconnected();
                });
        }
    };

    public static final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // Linked first so a death during setup still reaches deathRecipient; linkToDeath
                // throws RemoteException when the binder is already dead, which is logged while
                // setup continues.
                binder.linkToDeath(FpsMonitorManager.deathRecipient, 0);
            } catch (RemoteException e) {
                Log.e("FpsMonitorManager", "linkToDeath", e);
            }

            service = IFpsMonitorService.Stub.asInterface(binder);

            try {
                // The bind result arrives later through FpsCallback.onBindResult, which checks the
                // reported version against this same 23.
                service.registerCallback(FpsMonitorManager.callback, 23);
            } catch (RemoteException e) {
                // ignore
            }

            // On API 31 (VERSION_CODES.S) and later, reads Typeface's private static
            // sSystemFontMapSharedMemory by reflection and hands it to the service. A missing or
            // inaccessible field throws RuntimeException out of onServiceConnected, while a
            // RemoteException from setSharedMemory is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    SharedMemory mem;
                    try {
                        Field field = Typeface.class.getDeclaredField("sSystemFontMapSharedMemory");
                        field.setAccessible(true);
                        mem = (SharedMemory) field.get(null);
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                    service.setSharedMemory(mem);
                } catch (RemoteException e) {
                    // ignore
                }
            }

            // Added on each connection and paired with removeListener in onServiceDisconnected.
            AppState.generalConfig.addListener(listener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            FpsMonitorManager.deathRecipient.binderDied();

            AppState.generalConfig.removeListener(listener);
        }

        // Pushes GeneralConfigManager.isLegacy() to the service as setShowItemNames whenever the
        // legacy setting changes; RemoteException is ignored.
        private final GeneralConfigListener listener = new GeneralConfigListener() {
            @Override
            public void onLegacyChanged() {
                try {
                    service.setShowItemNames(GeneralConfigManager.isLegacy());
                } catch (RemoteException e) {
                    // ignore
                }
            }
        };
    };

    /**
     * Fixed arguments for the Shizuku user service: the FpsMonitorService component in this
     * package, run in a process suffixed "remote", not as a daemon. onBindResult reuses its
     * component and tag to remove the service on a version mismatch.
     */
    public static final ShizukuClient.UserServiceArgs serviceArgs;

    static {
        ShizukuClient.UserServiceArgs args = new ShizukuClient.UserServiceArgs(new ComponentName("rikka.fpsmonitor", FpsMonitorService.class.getName()));
        args.debuggable = true;
        args.tag = "remote";
        args.processNameSuffix = "remote";
        args.daemon = false;
        args.versionCode = 315;
        serviceArgs = args;
    }

    /**
     * Adds serviceConnection to the links of the record that ComponentCache.getOrCreate returns
     * for serviceArgs. It then asks the Shizuku server to add the user service with serviceArgs as
     * a Bundle. A RemoteException is rethrown unchecked, including when this runs from the delayed
     * post in onBindResult.
     */
    public static void bindService() {
        UserServiceRecord info = ComponentCache.getOrCreate(serviceArgs);
        if (FpsMonitorManager.serviceConnection != null)
            info.links.add(FpsMonitorManager.serviceConnection);

        try {
            ShizukuClient.requireService().addUserService(info,
                    ShizukuClient.UserServiceArgs.toBundle(serviceArgs));
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Keeps only packages that have ApplicationInfo, carry code, are not overlays and declare at
     * least one activity; the activity check costs a second service call per package. Labels load
     * through the caller's PackageManager and fall back to the package name on any Throwable.
     * applyFilters then sets each item's enabled flag and sorts the list. RemoteException becomes
     * RuntimeException.
     */
    public static ArrayList<AppItem> getInstalledApps(Context c) {
        ArrayList<AppItem> apps = new ArrayList<>();
        try {
            List<PackageInfo> packages = service.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES, 0).getList();
            HashMap<String, String> labels = new HashMap<>();
            for (PackageInfo p : packages) {
                String packageName = p.packageName;
                ApplicationInfo ai = p.applicationInfo;
                if (ai == null || (ai.flags & ApplicationInfo.FLAG_HAS_CODE) == 0)
                    continue;
                // A non-empty overlayTarget marks a resource overlay package, which is left out.
                if (!TextUtils.isEmpty(p.overlayTarget))
                    continue;
                PackageInfo pkg = service.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES | PackageManager.MATCH_UNINSTALLED_PACKAGES, 0);
                if (pkg.activities == null || pkg.activities.length == 0)
                    continue;
                String label = labels.get(packageName);
                if (label == null) {
                    try {
                        label = ai.loadLabel(c.getPackageManager()).toString();
                    } catch (Throwable t) {
                        label = packageName;
                    }
                    labels.put(packageName, label);
                }
                boolean isGame = AppUtils.isGame(ai);
                apps.add(new AppItem(ai, isGame, label, false));
            }
            applyFilters(apps, true);
            return apps;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fetches records and sorts them in place with RecordComparator. It then fills applicationInfo
     * and label on each record and returns that same list. Lookups are cached per package for this
     * call, so several records of one app share the results.
     */
    public static List getServiceList(Application c) {
        try {
            List<RecordInfo> records = service.getRecords().records;
            records.sort(new RecordComparator());

            HashMap<String, ApplicationInfo> applications = new HashMap<>();
            HashMap<String, String> labels = new HashMap<>();
            for (RecordInfo info : records) {
                String packageName = info.packageName;

                ApplicationInfo ai = applications.get(packageName);
                if (ai == null) {
                    try {
                        // A failed lookup leaves ai null; HashMap.get returns a stored null the
                        // same as a missing key, so later records of that package repeat the
                        // lookup.
                        ai = service.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES, 0);
                    } catch (Throwable t) {
                    }
                    applications.put(packageName, ai);
                }
                String label = labels.get(packageName);
                if (label == null) {
                    if (ai != null) {
                        try {
                            label = ai.loadLabel(c.getPackageManager()).toString();
                        } catch (Throwable t) {
                            label = packageName;
                        }
                    } else {
                        // Without ApplicationInfo, the package name serves as the label.
                        label = packageName;
                    }
                    labels.put(packageName, label);
                }
                info.applicationInfo = ai;
                info.label = label;
            }
            return records;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * With run set and no connection, tells the listener at once (posted if not on the main
     * thread) before adding it; otherwise it is only added and hears the next disconnect.
     */
    public static void addReadyListener(ReadyListener listener, boolean run) {
        if (run && !connected) {
            if (Looper.myLooper() == Looper.getMainLooper())
                listener.onDisconnected();
            else
                MainHandler.get().post(listener::onDisconnected);
        }
        readyListeners.add(listener);
    }

    /**
     * If already connected, fires onShow at once on the main thread, or posts a TaskRunnable
     * carrying the listener. It is then added, so each later successful onBindResult calls it too.
     */
    public static void addShowListener(ShowListener listener) {
        Objects.requireNonNull(listener);
        if (connected)
            if (Looper.myLooper() == Looper.getMainLooper())
                listener.onShow();
            else
                MainHandler.get().post(new TaskRunnable(3, listener));
        showListeners.add(listener);
    }

    /**
     * An app is enabled when explicitly included, or when includeAllGames is on and it is a game
     * not in the excluded list, so inclusion wins over exclusion. Example: included [p], excluded
     * [p, q], includeAllGames true gives game p enabled, game q disabled, game r enabled, non-game
     * s disabled. All three LiveData values must be non-null.
     */
    public static void applyFilters(List<AppItem> apps, boolean sort) {
        List<String> included = Objects.requireNonNull(includedPackages.getValue());
        List<String> excluded = Objects.requireNonNull(excludedPackages.getValue());
        boolean filterOn = includeAllGames.getValue();

        for (AppItem info : apps) {
            String packageName = info.applicationInfo.packageName;
            info.enabled = included.contains(packageName)
                    || (filterOn && info.isGame && !excluded.contains(packageName));
        }
        // Sorting is optional so callers can re-evaluate flags without reordering.
        if (sort)
            apps.sort(new ItemComparator());
    }

    public interface ShowListener {
        void onShow();
    }

    public interface ReadyListener {
        void onDisconnected();
    }

    /**
     * Notified by onBindResult and deathRecipient respectively, always on the main thread.
     */
    public static final CopyOnWriteArrayList<ShowListener> showListeners = new CopyOnWriteArrayList<>();
    public static final CopyOnWriteArrayList<ReadyListener> readyListeners = new CopyOnWriteArrayList<>();
}
