/*
 * Runs a binder service that takes per-frame performance samples from native code, shows them on
 * an overlay or writes them to shared memory, and stores finished sessions in a SQLite table. This
 * class and native code share state through the arguments array. setArguments pushes the top-task,
 * monitor-flag and session slots down under a code, and native code calls back through the
 * consumers placed in slots 0 and 4 for frames and finished records. Binder setters change the
 * single MonitorConfig under the instance lock, schedule a delayed FlatBuffer save, notify
 * registered callbacks, and post the matching view change to mainHandler. Stored records are read
 * back by getSharedMemory, inflated when needed and trimmed when no app name has been set.
 */
package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.KeyguardManager;
import android.app.TaskStackListener;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ParceledListSlice;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.ddm.DdmHandleAppName;
import android.graphics.Typeface;
import android.net.TrafficStats;
import android.os.BatteryProperty;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBatteryPropertiesRegistrar;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.ObjIntConsumer;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import com.google.flatbuffers.FlatBufferBuilder;

import rikka.annotation.KeepAllowObfuscation;

@KeepAllowObfuscation
@SuppressWarnings({"SameParameterValue", "UnusedReturnValue", "DuplicateExpressions"})
public class FpsMonitorService extends IFpsMonitorService.Stub {

    private static final String LOG_TAG = "FpsMonitorService";

    private static final int CODE_0 = 0;
    private static final int CODE_1 = 1;
    private static final int CODE_2 = 2;
    private static final int CODE_3 = 3;
    private static final int CODE_4 = 4;
    private static final int CODE_5 = 5;
    private static final int CODE_6 = 6;
    private static final int CODE_7 = 7;
    private static final int CODE_8 = 8;
    private static final int CODE_9 = 9;
    private static final int CODE_LAST = 9;

    private static final int ITEM_4 = 4;
    private static final int ITEM_5 = 5;
    private static final int ITEM_6 = 6;
    private static final int ITEM_7 = 7;
    private static final int ITEM_8 = 8;
    private static final int ITEM_9 = 9;
    private static final int ITEM_10 = 10;
    private static final int ITEM_11 = 11;
    private static final int ITEM_12 = 12;
    private static final int ITEM_LAST = 12;
    private static final int ITEM_COUNT = 13;

    // scheduleSave restarts this delay on each change, so a burst of changes produces one write
    // ten seconds after the last one.
    private static final long SAVE_DELAY_MS = 10000L;

    private static final int MODE_0 = 0;
    private static final int MODE_1 = 1;
    private static final int MODE_2 = 2;
    private static final int MODE_3 = 3;
    private static final int MODE_4 = 4;

    private static final int STATE_0 = 0;
    private static final int STATE_1 = 1;
    private static final int STATE_2 = 2;
    private static final int STATE_3 = 3;

    // Process-wide font map set by the first setSharedMemory call. Later calls return early while
    // it is non-null.
    private static SharedMemory fontMemory;

    static {
        // Loads the native library when the class is initialised, before any native method such as
        // setArguments can be called.
        System.loadLibrary("fpsmonitor");
    }

    // Thirteen slots shared with native code through setArguments. Slots 0 and 4 hold the frame
    // and insert consumers and slot 12 holds a task. Slots 1 to 3 hold the top task id, package
    // and activity, slot 5 the monitor flag, slot 6 the foreground flag, and slots 7 to 10 the
    // values from setConfig.
    private final Object[] arguments = new Object[13];
    private final Context appContext;
    private final Context uiContext;
    private final Handler mainHandler;
    // Buffer that native code hands back from getArguments(0)[0]. updateBatteryInfo writes the
    // battery readings into it.
    private final ByteBuffer argBuffer;
    // Serialises config and writes it to MonitorConfig.FILE. scheduleSave posts it with a delay.
    private final Runnable saveConfigTask;
    // The one config instance. Binder setters change it under the instance lock, and tasks posted
    // to the main handler read it.
    private final MonitorConfig config;

    private final OverlayController overlay;
    // Results of isAppEligible per package. Entries are never removed, so a result holds for the
    // lifetime of the process.
    private final Map<String, Boolean> packageEnabledCache;
    private final CallbackRegistry callbacks;
    private final StateTracker stateTracker;
    // Marks the app as started if it is not yet started. When a package name arrives, setConfig
    // cancels any pending run of this task.
    private final Runnable startFallbackTask;

    // Frequency array that handleFrameCall reuses between frames.
    private int[] cpuFreqs;
    // Stays null when opening the database failed in the constructor.
    private RecordDatabase database;

    // Last battery readings from updateBatteryInfo, where Integer.MIN_VALUE marks a failed read.
    // writeFrame sends the current and voltage along with every frame.
    private int batteryVoltage;
    private int batteryCurrent;
    private int batteryTemperature;

    // Compat-mode output region, created lazily by ensureSharedMemory. Both fields stay null until
    // a callback registers, or for good if creation fails.
    private SharedMemory sharedMemory;
    private ByteBuffer sharedBuffer;
    // Latest fps, so that refreshOverlay can redraw without waiting for a new frame.
    private float currentFps;

    // Set by initialize. handleFrameCall measures its late-session window from this time.
    private long lastStartTimeMs;
    // While this is true, updateOverlayVisibility hides the overlay.
    private boolean appStarted;
    // True once setConfig has received a non-null package name. Only then does getSharedMemory
    // return a record without trimming it.
    private boolean hasAppName;
    private boolean stateFlag;

    public FpsMonitorService() {
        this(ActivityThread.systemMain().getSystemContext());
    }

    @SuppressWarnings({"FieldCanBeLocal", "unchecked"})
    public FpsMonitorService(Context context) {
        currentFps = 0.0f;
        cpuFreqs = null;
        database = null;
        sharedMemory = null;
        sharedBuffer = null;
        appStarted = false;
        hasAppName = false;
        stateFlag = false;
        // Nested strings and vectors are all built before startTable, because a FlatBufferBuilder
        // cannot build one object while another is open.
        saveConfigTask = new Runnable() {
            @Override
            public final void run() {
                MonitorConfig cfg = FpsMonitorService.getConfig(FpsMonitorService.this);
                FlatBufferBuilder fw = new FlatBufferBuilder(0);
                // The string offsets are recorded first and then added to the vector in reverse
                // order. The builder grows from the end of its buffer, so adding the last offset
                // first leaves the list in its original order.
                int[] targetOffsets = new int[cfg.targetPackages.size()];
                for (int i = 0; i < cfg.targetPackages.size(); i++) {
                    targetOffsets[i] = fw.createString(cfg.targetPackages.get(i));
                }
                // An element size of 4 and an alignment of 4 match a vector of offsets.
                fw.startVector(4, targetOffsets.length, 4);
                for (int i = targetOffsets.length - 1; i >= 0; i--) fw.addOffset(targetOffsets[i]);
                int targetsVec = fw.endVector();
                int[] ignoreOffsets = new int[cfg.ignorePackages.size()];
                for (int i = 0; i < cfg.ignorePackages.size(); i++) {
                    ignoreOffsets[i] = fw.createString(cfg.ignorePackages.get(i));
                }
                fw.startVector(4, ignoreOffsets.length, 4);
                for (int i = ignoreOffsets.length - 1; i >= 0; i--) fw.addOffset(ignoreOffsets[i]);
                int ignoreVec = fw.endVector();
                // There are 33 slots, for fields 0 to 32. Each add below names its slot, so the
                // write order does not have to follow the field numbers (field 17 comes before
                // field 6).
                fw.startTable(33);
                // Field 0 is always written with a fixed value
                fw.addInt(10);
                fw.slot(0);
                // Scalars are written only when non-zero, because zero is the FlatBuffer default.
                // A zero text size, padding, gravity or colour is therefore not stored at all.
                fw.addBoolean(1, cfg.overlayEnabled, false);
                fw.addBoolean(2, cfg.recordsEnabled, false);
                fw.addBoolean(3, cfg.includeAllGames, false);
                // endVector returns a non-zero offset, so both package lists are stored even when
                // they are empty.
                fw.addOffset(4, targetsVec, 0);
                fw.addOffset(5, ignoreVec, 0);
                fw.addBoolean(17, cfg.skinTemperatureEnabled, false);
                fw.addBoolean(6, cfg.extraTextEnabled, false);
                fw.addBoolean(8, cfg.fpsEnabled, false);
                fw.addBoolean(18, cfg.cpuUsageEnabled, false);
                // The text size is kept within 6 to 48 by setTextSize, so it fits in a single byte. For
                // example, 24 is stored as the byte 24.
                byte textSizeValue = (byte) cfg.textSize;
                if (textSizeValue != 0) {
                    fw.addByte(textSizeValue);
                    fw.slot(9);
                }
                // The paddings are limited to 0 to 400 by their setters, so they fit in a
                // signed short.
                short horizontalPaddingValue = (short) cfg.horizontalPadding;
                if (horizontalPaddingValue != 0) {
                    fw.addShort(horizontalPaddingValue);
                    fw.slot(10);
                }
                short verticalPaddingValue = (short) cfg.verticalPadding;
                if (verticalPaddingValue != 0) {
                    fw.addShort(verticalPaddingValue);
                    fw.slot(11);
                }
                int gravityValue = cfg.gravity;
                if (gravityValue != 0) {
                    fw.addInt(gravityValue);
                    fw.slot(12);
                }
                fw.addBoolean(13, cfg.frameTimeEnabled, false);
                fw.addBoolean(14, cfg.cpuTemperatureEnabled, false);
                fw.addBoolean(16, cfg.batteryTemperatureEnabled, false);
                fw.addBoolean(15, cfg.gpuTemperatureEnabled, false);
                int textColorValue = cfg.textColor;
                if (textColorValue != 0) {
                    fw.addInt(textColorValue);
                    fw.slot(19);
                }
                fw.addBoolean(20, cfg.backgroundEnabled, false);
                int backgroundColorValue = cfg.backgroundColor;
                if (backgroundColorValue != 0) {
                    fw.addInt(backgroundColorValue);
                    fw.slot(21);
                }
                fw.addBoolean(22, cfg.netRxEnabled, false);
                fw.addBoolean(23, cfg.netTxEnabled, false);
                fw.addBoolean(24, cfg.hideFromCaptures, false);
                fw.addBoolean(25, cfg.voltageEnabled, false);
                fw.addBoolean(26, cfg.powerEnabled, false);
                fw.addBoolean(27, cfg.framePowerEnabled, false);
                fw.addBoolean(28, cfg.batteryPowerEnabled, false);
                fw.addBoolean(29, cfg.showItemNames, false);
                fw.addBoolean(30, cfg.showOnLockScreen, false);
                fw.addBoolean(31, cfg.currentEnabled, false);
                fw.addBoolean(32, cfg.cpuFrequencyEnabled, false);
                // finish writes the root offset. dataBuffer then exposes the bytes from the
                // builder's current position to the end, and those bytes are what the channel
                // writes.
                int tbl = fw.endTable();
                fw.finish(tbl);
                ByteBuffer bb = fw.dataBuffer();
                ConfigFile f = MonitorConfig.FILE;
                // Holding the lock on the ConfigFile keeps two saves from interleaving their
                // writes to the same file.
                synchronized(f) {
                    java.io.FileOutputStream stream;
                    try {
                        // If openWrite fails, the save ends with a log entry, and the change stays
                        // in memory only until a later save succeeds.
                        stream = f.openWrite();
                    } catch (java.io.IOException e) {
                        android.util.Log.w("FpsMonitorServerConfig", "Failed to write state", e);
                        return;
                    }
                    boolean success = false;
                    try {
                        java.nio.channels.FileChannel fc = stream.getChannel();
                        fc.write(bb);
                        try {
                            // Syncing before the commit means the committed file holds the whole
                            // table. A sync failure is only logged, and the close and the commit
                            // still run.
                            stream.getFD().sync();
                            success = true;
                        } catch (java.io.IOException e) {
                        }
                        if (!success) {
                            android.util.Log.e("AtomicFile", "Failed to sync file output stream");
                        }
                        try {
                            stream.close();
                        } catch (java.io.IOException e) {
                            android.util.Log.e("AtomicFile", "Failed to close file output stream", e);
                        }
                        // The commit runs only after the write and the close. Any Throwable before
                        // it, including a failed channel write, sends the open stream to
                        // failWrite.
                        ConfigFile.commit(f.backupFile, f.baseFile);
                        android.util.Log.v("FpsMonitorServerConfig", "Config saved");
                    } catch (java.lang.Throwable t) {
                        android.util.Log.w("FpsMonitorServerConfig", "Can't save, restoring backup.");
                        f.failWrite(stream);
                    }
                }
            }
        };
        packageEnabledCache = new HashMap<>();
        callbacks = new CallbackRegistry();
        // StateTracker is given updateOverlayState as its callback, so the monitor flag is
        // recomputed by this class.
        stateTracker = new StateTracker(() -> updateOverlayState());
        startFallbackTask = new Runnable() {
            @Override
            public final void run() {
                if (!isStarted(FpsMonitorService.this)) {
                    setStarted(FpsMonitorService.this, true);
                }
            }
        };
        uiContext = SystemContexts.getShellContext();
        appContext = SystemContexts.getPackageContext();
        // The handler is bound to the looper of the constructing thread. That thread must have a
        // Looper, because all posted view work runs on it.
        mainHandler = new Handler(Looper.myLooper());

        // Fills the slots that native code reads on setArguments(4). Slot 12 gets a task, and
        // slots 0 and 4 get consumers that native code invokes with an argument array and an int.
        arguments[12] = new ServiceTask3(this, 5);
        arguments[0] = (ObjIntConsumer<Object[]>) (os, index) -> handleFrameCall(os, index);
        arguments[4] = (ObjIntConsumer<Object[]>) (os, index) -> handleInsertCall(os, index);

        // If the database fails to open, the error is logged and database stays null. insertRecord
        // then drops records, and the record queries throw NullPointerException.
        try {
            database = new RecordDatabase();
        } catch (Throwable t) {
            Log.e(LOG_TAG, "Create database", t);
        }

        ConfigFile configFile = MonitorConfig.FILE;
        MonitorConfig tmp;
        // A missing file breaks out of this labelled block with the defaults, so there is no close
        // of a stream that was never opened.
        loadConfig:
        {
            FileInputStream stream;
            try {
                stream = configFile.openRead();
            } catch (FileNotFoundException e) {
                Log.i("FpsMonitorServerConfig", "No existing config file " + configFile.baseFile + "; starting empty");
                tmp = MonitorConfig.defaults();
                break loadConfig;
            }
            try {
                // A parse failure falls back to the defaults, and the stream is closed afterwards
                // in both cases. Only if that fallback itself throws is the stream closed here and
                // the error rethrown.
                tmp = MonitorConfig.read(stream);
            } catch (Throwable t) {
                try {
                    Log.e("FpsMonitorServerConfig", "load", t);
                    tmp = MonitorConfig.defaults();
                } catch (Throwable t2) {
                    try {
                        stream.close();
                    } catch (IOException e9) {
                        Log.w("FpsMonitorServerConfig", "Failed to close", e9);
                    }
                    throw t2;
                }
            }
            try {
                stream.close();
            } catch (IOException e10) {
                Log.w("FpsMonitorServerConfig", "Failed to close", e10);
            }
        }
        config = tmp;

        overlay = new OverlayController(uiContext, appContext.getAssets());

        try {
            // Names the process for the DDM debugging tools. Any failure is ignored.
            DdmHandleAppName.setAppName("rikka.fpsmonitor:remote", 0);
        } catch (Throwable ignored) {
        }
        try {
            // Calls the hidden TrafficStats.init(Context) through reflection, passing the
            // constructor's context. A missing, inaccessible or throwing method is ignored.
            Method init = TrafficStats.class.getDeclaredMethod("init", Context.class);
            init.setAccessible(true);
            init.invoke(null, context);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) { }

        KeyguardCallback keyguardCallback = new KeyguardCallback(this);
        // The keyguard locked-state listener API exists from API 33 on. Its events run on
        // mainHandler because the executor posts each one there. Below 33 no listener is
        // registered here.
        if (Build.VERSION.SDK_INT >= 33) {
            KeyguardManager.KeyguardLockedStateListener listener = LockScreenTracker.listener;
            if (listener != null) {
                try {
                    SystemServices.keyguardManager.get().addKeyguardLockedStateListener(mainHandler::post, listener);
                    // The callback is stored only after the registration succeeded.
                    LockScreenTracker.callback = keyguardCallback;
                } catch (Throwable t) {
                    Log.e("LockScreenTracker", "Failed to addKeyguardLockedStateListener", t);
                }
            }
        } else {
            KeyguardManager.KeyguardLockedStateListener listener = LockScreenTracker.listener;
        }

        // The order matters: code 4 hands the prepared slots to native code, and only after that
        // does getArguments(0) return the buffer. requireNonNull stops construction if it does
        // not.
        setArguments(4, arguments);
        ByteBuffer buf = (ByteBuffer) getArguments(0)[0];
        Objects.requireNonNull(buf);
        argBuffer = buf;
        // Little-endian order applies to the three longs that updateBatteryInfo writes.
        argBuffer.order(ByteOrder.LITTLE_ENDIAN);
        mainHandler.post(new ServiceTask2(this, 4));
    }

    // Static entry points such as this one only forward to a private method, so that code holding
    // a service reference can reach it.
    public static void dispatchSyncNetworkRxItem(FpsMonitorService service) {
        service.syncNetworkRxItem();
    }

    // Each sync method copies one config flag into the static OverlayController.items list at a
    // fixed index: 0 fps, 1 frame time, 2 CPU usage, 3 CPU temperature, 4 GPU temperature, 5
    // battery temperature, 6 skin temperature, 7 CPU frequency, 8 current, 9 sent bytes, 10
    // received bytes, 11 voltage, 12 power, 13 frame power, 14 battery power.
    private void syncVoltageItem() {
        OverlayController.items.get(11).enabled = this.config.voltageEnabled;
    }

    private void syncBatteryTemperatureItem() {
        OverlayController.items.get(5).enabled = this.config.batteryTemperatureEnabled;
    }

    private void syncNetworkRxItem() {
        OverlayController.items.get(10).enabled = this.config.netRxEnabled;
    }

    public static void dispatchSyncNetworkTxItem(FpsMonitorService service) {
        service.syncNetworkTxItem();
    }

    private void syncSkinTemperatureItem() {
        OverlayController.items.get(6).enabled = this.config.skinTemperatureEnabled;
    }

    public static void dispatchApplyVerticalPadding(FpsMonitorService service) {
        service.applyVerticalPadding();
    }

    private void syncBatteryPowerItem() {
        OverlayController.items.get(14).enabled = this.config.batteryPowerEnabled;
    }

    public static void dispatchSyncItemNames(FpsMonitorService service) {
        service.syncItemNames();
    }

    private void syncCpuTemperatureItem() {
        OverlayController.items.get(3).enabled = this.config.cpuTemperatureEnabled;
    }

    public static void dispatchSyncGpuTemperatureItem(FpsMonitorService service) {
        service.syncGpuTemperatureItem();
    }

    private void applyExtraTextVisibility() {
        View extraTextView = this.overlay.extraTextView;
        if (extraTextView != null) {
            // A hidden extra text takes up no layout space.
            extraTextView.setVisibility(this.config.extraTextEnabled ? View.VISIBLE : View.GONE);
        }
    }

    public static void dispatchSyncBatteryPowerItem(FpsMonitorService service) {
        service.syncBatteryPowerItem();
    }

    private void syncCurrentItem() {
        OverlayController.items.get(8).enabled = this.config.currentEnabled;
    }

    public static void dispatchSyncCurrentItem(FpsMonitorService service) {
        service.syncCurrentItem();
    }

    private void syncCpuFrequencyItem() {
        OverlayController.items.get(7).enabled = this.config.cpuFrequencyEnabled;
    }

    public static void dispatchRefreshOverlayState(FpsMonitorService service) {
        service.refreshOverlay();
    }

    private void syncFramePowerItem() {
        OverlayController.items.get(13).enabled = this.config.framePowerEnabled;
    }

    public static void dispatchSyncVoltageItem(FpsMonitorService service) {
        service.syncVoltageItem();
    }

    private void syncNetworkTxItem() {
        OverlayController.items.get(9).enabled = this.config.netTxEnabled;
    }

    public static void dispatchSyncCpuFrequencyItem(FpsMonitorService service) {
        service.syncCpuFrequencyItem();
    }

    private void syncPowerItem() {
        OverlayController.items.get(12).enabled = this.config.powerEnabled;
    }

    private void applyTextColor(int color) {
        if (!overlay.isReady()) return;
        OverlayController.setTextColor(overlay.fpsText, -1, -1, true, color);
        OverlayController.setTextColor(overlay.extraTextView, -1, -1, true, color);
    }

    private void applyTextSize() {
        overlay.setTextSize(config.textSize);
    }

    public static void dispatchApplyHideFromCaptures(FpsMonitorService service) {
        service.applyHideFromCaptures();
    }

    // The hidden flag is the inverse of showItemNames.
    private void syncItemNames() {
        OverlayController.itemNames.hidden = !this.config.showItemNames;
    }

    public static void dispatchSendBundle(Bundle bundle, IStateCallback callback, int mask) throws RemoteException {
        sendBundle(bundle, callback, mask);
    }

    // Redraws with the last fps and the current config, so it can run between frames.
    private void refreshOverlay() {
        overlay.update(currentFps, config);
    }

    public static void dispatchRefreshOnFlag(FpsMonitorService service, boolean enabled) {
        service.refreshOverlayOnFlag(enabled);
    }

    private void refreshOverlayState() {
        overlay.update(currentFps, config);
    }

    public static void dispatchApplyHorizontalPadding(FpsMonitorService service) {
        service.applyHorizontalPadding();
    }

    // Runs on the thread that invoked the frame consumer. The network deltas are computed here,
    // before any hand-off, so each delta spans the time between two frame calls.
    private void recordFrame(float fps, String displayText, float cpuUsage, float cpuTemperature, float gpuTemperature, float batteryTemperature, float skinTemperature, int[] cpuFreqs, float power, int framePower) {
        currentFps = fps;
        long txBytes = 0;
        long rxBytes = 0;

        // A baseline of -1 means there is no previous total, so the first frame after enabling
        // reports 0. For example, totals of 1,000,000 and then 1,050,000 give a delta of 50,000
        // bytes on the second frame. A failed read stores 0 as the next baseline.
        if (config.netRxEnabled) {
            long previous;
            long total;
            try {
                total = TrafficStats.getTotalRxBytes();
            } catch (Throwable e) {
                Log.e("NetworkTracker", "getTotalRxBytes", e);
                total = 0;
            }
            previous = NetworkTracker.lastRxBytes;
            if (previous != -1) {
                rxBytes = total - previous;
            }
            NetworkTracker.lastRxBytes = total;
        }

        // Sent bytes use the same baseline logic, with their own baseline.
        if (config.netTxEnabled) {
            long previous;
            long total;
            try {
                total = TrafficStats.getTotalTxBytes();
            } catch (Throwable e) {
                Log.e("NetworkTracker", "getTotalTxBytes", e);
                total = 0;
            }
            previous = NetworkTracker.lastTxBytes;
            if (previous != -1) {
                txBytes = total - previous;
            }
            NetworkTracker.lastTxBytes = total;
        }

        // Off the main looper, the frame is posted to mainHandler as a RecordFrameTask. On the
        // main looper it is written at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new RecordFrameTask(this, fps, displayText, cpuUsage, cpuTemperature, gpuTemperature, batteryTemperature, skinTemperature, cpuFreqs, rxBytes, txBytes, power, framePower));
        } else {
            writeFrame(fps, displayText, cpuUsage, cpuTemperature, gpuTemperature, batteryTemperature, skinTemperature, cpuFreqs, rxBytes, txBytes, power, framePower);
        }
    }

    public static void dispatchApplyTextSize(FpsMonitorService service) {
        service.applyTextSize();
    }

    // Reads at most one running task, the first one returned, and passes its package and activity
    // to setTopPackage. The top activity is preferred, and the base activity is used when it is
    // null. An empty list, or a task with neither activity, changes nothing.
    private void updateTopTask() {
        try {
            List<ActivityManager.RunningTaskInfo> tasks = SystemServices.taskManager.get().getTasks(1, false, false, -1);
            if (tasks == null || tasks.isEmpty()) {
                return;
            }
            ActivityManager.RunningTaskInfo info = tasks.get(0);
            String packageName;
            String className;
            int displayId;
            // The value passed on as displayId is the task's taskId.
            displayId = info.taskId;
            if (info.topActivity != null) {
                packageName = info.topActivity.getPackageName();
                className = info.topActivity.getClassName();
            } else if (info.baseActivity != null) {
                packageName = info.baseActivity.getPackageName();
                className = info.baseActivity.getClassName();
            } else {
                packageName = null;
                className = null;
            }
            if (packageName != null && className != null) {
                setTopPackage(displayId, packageName, className);
            }
        } catch (Throwable got) {
            Log.e(LOG_TAG, "Failed to get focused root task info", got);
        }
    }

    public static void dispatchSyncCpuUsageItem(FpsMonitorService service) {
        service.syncCpuUsageItem();
    }

    // Collects the current, voltage and temperature, and stores them both in fields and in
    // argBuffer. Integer.MIN_VALUE marks an unavailable reading in each.
    private void updateBatteryInfo() {
        int currentDrawingMicroA;

        try {
            // The intent returned by BatteryIntents.register supplies plugged, voltage and
            // temperature. A null intent marks voltage and temperature unavailable, and plugged
            // keeps its previous value.
            Intent intent = BatteryIntents.register(BatteryState.filter, BatteryState.receiver);
            if (intent != null) {
                BatteryState.plugged = intent.getIntExtra("plugged", 0) != 0;
                BatteryState.voltage = intent.getIntExtra("voltage", 0);
                BatteryState.temperature = intent.getIntExtra("temperature", 0);
            } else {
                BatteryState.voltage = Integer.MIN_VALUE;
                BatteryState.temperature = Integer.MIN_VALUE;
            }
        } catch (Throwable t) {
            Log.w("BatteryTracker", Log.getStackTraceString(t));
            BatteryState.voltage = Integer.MIN_VALUE;
            BatteryState.temperature = Integer.MIN_VALUE;
        }

        try {
            BatteryProperty prop = new BatteryProperty();
            IBatteryPropertiesRegistrar reg = SystemServices.batteryProps.get();
            // A null registrar or a non-zero return code makes the current unavailable. Otherwise
            // the long is narrowed to an int.
            int rc = reg != null ? reg.getProperty(2, prop) : Integer.MIN_VALUE;
            long value = rc == 0 ? prop.getLong() : Long.MIN_VALUE;
            BatteryState.current = value == Long.MIN_VALUE ? Integer.MIN_VALUE : (int) value;

            if (BatteryState.current != Integer.MIN_VALUE) {
                // A reading below 5000 in magnitude is multiplied by 1000: -1200 becomes
                // -1,200,000, while -1,200,000 is kept as it is. The sign is then forced to match
                // the plug state, positive while plugged and negative otherwise, so a plugged
                // reading of -500,000 becomes 500,000.
                if (Math.abs(BatteryState.current) < 5000) {
                    BatteryState.current *= 1000;
                }
                if (BatteryState.plugged && BatteryState.current < 0) {
                    Log.w("BatteryTracker", "Current is negative while charging");
                    BatteryState.current = -BatteryState.current;
                } else if (!BatteryState.plugged && BatteryState.current >= 0) {
                    // A zero reading while unplugged also takes this branch: it logs the warning
                    // and stays 0.
                    Log.w("BatteryTracker", "Current is positive while discharging");
                    BatteryState.current = -BatteryState.current;
                }
            }
        } catch (Throwable t) {
            Log.w("BatteryTracker", Log.getStackTraceString(t));
            BatteryState.current = Integer.MIN_VALUE;
        }

        currentDrawingMicroA = BatteryState.current;
        int batteryVoltage = BatteryState.voltage;
        int batteryTemperature = BatteryState.temperature;
        Buffer buffer = argBuffer;
        // After the position is reset to 0, the three putLong calls fill bytes 0 to 23. Each int
        // is widened to a long, so Integer.MIN_VALUE arrives as the same negative number.
        buffer.position(0);
        argBuffer.putLong((long) currentDrawingMicroA);
        argBuffer.putLong((long) batteryVoltage);
        argBuffer.putLong((long) batteryTemperature);
        batteryCurrent = currentDrawingMicroA;
        this.batteryVoltage = batteryVoltage;
        this.batteryTemperature = batteryTemperature;
        int temperatureTenths = batteryTemperature / 10;
    }

    public static void dispatchInitialize(FpsMonitorService service) {
        service.initialize();
    }

    // Native code calls this through handleInsertCall with a finished session. The buffer is read
    // from its position to its limit, which advances the position.
    private void insertRecord(String packageName, long duration, long frameCount, int version, ByteBuffer data) {
        // When recordsEnabled is off, records are dropped without reading the buffer.
        if (!config.recordsEnabled) return;

        int size = data.remaining();
        byte[] bytes = new byte[size];
        data.get(bytes);
        String.format("onInsertDatabase: package=%s, version=%d, size=%d", packageName, version, size);

        if (database != null) {
            // Version 2 and above are stored deflated at level 9. getSharedMemory inflates on the
            // same version test, so the two checks must stay in step.
            if (version >= 2) {
                Deflater deflater = new Deflater(9);
                deflater.setInput(bytes);
                deflater.finish();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // After finish, deflate is called until all input is written out, 1024 bytes at a
                // time. end then frees the native deflater state.
                while (!deflater.finished()) {
                    int count = deflater.deflate(buf);
                    out.write(buf, 0, count);
                }
                deflater.end();
                bytes = out.toByteArray();
            }

            RecordDatabase db = database;
            // The insert statement is shared, so the lock on it covers both binding and executing.
            // setMonitoredUids takes the same lock for its delete and for VACUUM.
            synchronized (db.insertStatement) {
                db.database.beginTransaction();
                try {
                    SQLiteStatement stmt = db.insertStatement;
                    stmt.clearBindings();
                    stmt.bindString(1, packageName);
                    stmt.bindLong(2, duration);
                    stmt.bindLong(3, frameCount);
                    stmt.bindLong(4, version);
                    // Column 5 gets the stored size, which is the compressed size for version 2
                    // and above.
                    stmt.bindLong(5, bytes.length);
                    stmt.bindBlob(6, bytes);
                    stmt.executeInsert();
                    db.database.setTransactionSuccessful();
                } finally {
                    db.database.endTransaction();
                }
            }

            // Every registered callback then gets an empty bundle through onSessionEnded. Nothing
            // is broadcast when the database is null.
            Bundle bundle = new Bundle();
            callbacks.broadcast((CallbackRegistry.CallbackListener) (callback, mask) -> sendBundleOnly(bundle, callback, mask));
        }
    }

    public static void dispatchSyncPowerItem(FpsMonitorService service) {
        service.syncPowerItem();
    }

    // Runs setTopPackage again with the stored top task, so a list change applies to the current
    // foreground app at once. Slot 1 is set whenever slot 2 has matched, because setTopPackage
    // writes both together.
    private void reapplyTopTask() {
        int displayId = (Integer) arguments[1];
        Object[] args = arguments;
        setTopPackage(displayId, (String) args[2], (String) args[3]);
    }

    // Decides whether native code should treat this package as monitored. A package on the target
    // list always qualifies. Otherwise includeAllGames must be on, the package must be off the
    // ignore list, and it must pass isAppEligible. The task and the result go to slots 1, 2, 3 and
    // 6 and are sent with code 0.
    private void setTopPackage(int displayId, String packageName, String activityName) {
        boolean isForeground = false;

        if (config.targetPackages.contains(packageName)) {
            isForeground = true;
        } else if (config.includeAllGames &&
                !config.ignorePackages.contains(packageName) &&
                isAppEligible(packageName)) {
            isForeground = true;
        }

        arguments[1] = displayId;
        arguments[2] = packageName;
        arguments[3] = activityName;
        arguments[6] = isForeground;
        setArguments(0, arguments);
    }

    public static void dispatchSyncCpuTemperatureItem(FpsMonitorService service) {
        service.syncCpuTemperatureItem();
    }

    // Broadcasts to all callbacks through a CallbackTask built with code 0. setShowItemNames calls
    // it.
    private void notifyBackgroundChanged() {
        callbacks.broadcast(new CallbackTask(0, this));
    }

    public static MonitorConfig getConfig(FpsMonitorService service) {
        return service.config;
    }

    // Sends each callback the toBundleA snapshot through onConfigChanged.
    private void notifyConfigChanged() {
        FpsMonitorService service = this;
        callbacks.broadcast((CallbackRegistry.CallbackListener) (callback2, mask) -> service.sendCurrentRecords(callback2, mask));
    }

    public static void dispatchUpdateOverlayState(FpsMonitorService service) {
        service.updateOverlayState();
    }

    // Sends each callback the toBundleB snapshot through onFiltersChanged. The list,
    // includeAllGames and records setters call it.
    private void notifyPackageChanged() {
        FpsMonitorService service = this;
        callbacks.broadcast((CallbackRegistry.CallbackListener) (callback2, mask) -> service.sendTopState(callback2, mask));
    }

    public static boolean isStarted(FpsMonitorService service) {
        return service.appStarted;
    }

    // A pending save is cancelled before the new one is posted, so only the last change in a
    // ten-second window triggers a write. For example, changes at 0 s and 4 s give one save at 14
    // s.
    private void scheduleSave() {
        MainHandler.get().removeCallbacks(saveConfigTask);
        MainHandler.get().postDelayed(saveConfigTask, SAVE_DELAY_MS);
    }

    public static boolean setStarted(FpsMonitorService service, boolean value) {
        service.appStarted = value;
        return value;
    }

    // Only a real change recomputes the monitor flag.
    private void setOverlayEnabledFlag(boolean allowed) {
        MonitorConfig cfg = config;
        if (cfg.overlayEnabled == allowed) {
            return;
        }
        cfg.overlayEnabled = allowed;
        updateOverlayState();
    }

    public static Handler getHandler(FpsMonitorService service) {
        return service.mainHandler;
    }

    private void setRecordsEnabledFlag(boolean allowed) {
        MonitorConfig cfg = config;
        if (cfg.recordsEnabled == allowed) {
            return;
        }
        cfg.recordsEnabled = allowed;
        updateOverlayState();
    }

    public static void dispatchUpdateTopTask(FpsMonitorService service) {
        service.updateTopTask();
    }

    // The start time stored here anchors the late-session check in handleFrameCall.
    private void initialize() {
        lastStartTimeMs = System.currentTimeMillis();

        try {
            SystemUtils.fixProvider(ActivityThread.currentActivityThread());
            SystemUtils.fixProvider(ActivityThread.systemMain());
        } catch (Throwable ignored) {
            Log.w("ProviderFix", Log.getStackTraceString(ignored));
        }

        try {
            // Each stack change posts its own TaskStackRunnable with code 9, to run 200 ms later.
            // A failed registration is only logged.
            TaskStackListener observer = new TaskStackListener() {
                @Override
                public final void onTaskStackChanged() {
                    getHandler(FpsMonitorService.this).postDelayed(new TaskStackRunnable(9, FpsMonitorService.this), 200L);
                }
            };
            SystemServices.taskManager.get().registerTaskStackListener(observer);
        } catch (Throwable t) {
            Log.e(LOG_TAG, "Failed to register process observer", t);
        }

        stateTracker.init();
        // Below API 31, a ServiceTask4 with code 1 is also posted.
        if (Build.VERSION.SDK_INT < 31) {
            mainHandler.post(new ServiceTask4(this, 1));
        }
        // Reads the current top task once, so native code gets a top package before the first
        // stack change.
        updateTopTask();
    }

    // Creates the 2048-byte compat region on the first call only, and later calls return at once.
    // If creation fails, both fields stay null and writeFrame skips compat output.
    private void ensureSharedMemory() {
        if (sharedMemory != null) {
            return;
        }
        try {
            sharedMemory = SharedMemory.create("overlay_compat", 2048);
            sharedBuffer = sharedMemory.mapReadWrite();
            sharedBuffer.order(ByteOrder.LITTLE_ENDIAN);
        } catch (ErrnoException e) {
            Log.e(LOG_TAG, "Failed to create shared memory", e);
        }
    }

    // Combines the tracker's state with the two config switches and passes the result to native
    // code in slot 5 with code 1. A null tracker state counts as off.
    private void updateOverlayState() {
        Boolean trackerEnabled = stateTracker.enabled;
        boolean monitorFlag = trackerEnabled != null && trackerEnabled;
        MonitorConfig cfg = config;
        // The monitor flag can be true only while overlayEnabled or recordsEnabled is set. Code 1
        // then passes it to native code.
        if (cfg.overlayEnabled || cfg.recordsEnabled) {
            // keep monitorFlag
        } else {
            monitorFlag = false;
        }
        arguments[5] = monitorFlag;
        setArguments(1, arguments);
    }

    // Results are cached per package. When the query finds no app, false is cached, and it stays
    // false until the process restarts.
    private boolean isAppEligible(String packageName) {
        Boolean cached = packageEnabledCache.get(packageName);
        if (cached == null) {
            ApplicationInfo app = PackageHelper.queryAppInfo(0, 8192L, packageName);
            if (app != null) {
                cached = SystemUtils.checkEnabled(app);
            }
            if (cached == null) {
                cached = Boolean.FALSE;
            }
            packageEnabledCache.put(packageName, cached);
        }
        return cached;
    }

    // Runs with every frame. In compat mode a showing overlay is hidden, since the frame goes to
    // shared memory.
    private void updateOverlayVisibility() {
        if (config.compatModeEnabled) {
            if (overlay.isReady() && overlay.isShowing()) {
                overlay.hide();
            }
        } else if (!overlay.isReady()) {
            // nothing to update until the overlay exists
        } else if (config.overlayEnabled && (config.showOnLockScreen || !LockScreenTracker.locked) && !appStarted) {
            // The overlay is shown only when all three conditions hold: the overlay is allowed,
            // the screen is unlocked or showOnLockScreen is set, and the app has not been marked as
            // started.
            overlay.show();
        } else {
            overlay.hide();
        }
    }

    private static void sendBundle(Bundle bundle, IStateCallback callback, int mask) throws RemoteException {
        callback.onSessionEnded(bundle);
    }

    // Applies the overlay visibility first. Then it either draws on the overlay or, in compat
    // mode, writes into sharedBuffer, so exactly one of the two happens per frame. Compat output
    // is skipped while the region does not exist.
    private void writeFrame(float fps, String displayText, float cpuUsage, float cpuTemperature, float gpuTemperature, float batteryTemperature, float skinTemperature, int[] cpuFreqs, long rxBytes, long txBytes, float power, int framePower) {
        updateOverlayVisibility();

        if (!config.compatModeEnabled) {
            overlay.drawFrame(fps, displayText, cpuUsage, cpuTemperature, gpuTemperature, batteryTemperature, skinTemperature, cpuFreqs, rxBytes, txBytes, batteryCurrent, batteryVoltage, power, framePower);
            return;
        }

        ByteBuffer buffer = sharedBuffer;
        if (buffer == null) {
            return;
        }

        ((Buffer) buffer).clear();
        // The layout is: fps, text length, text bytes, five floats, core count, the core frequencies,
        // receive and send deltas, current, voltage, a float and an int. The fixed part is 64
        // bytes. For example, a 10-byte text with 3 cores takes 86 bytes.
        sharedBuffer.putFloat(fps);
        // The length is the number of UTF-8 bytes that follow, which the reader takes as bytes.
        byte[] textBytes = displayText.getBytes(StandardCharsets.UTF_8);
        // The reader uses this byte count, not a character count, to find where the floats start.
        sharedBuffer.putInt(textBytes.length);
        sharedBuffer.put(textBytes);
        sharedBuffer.putFloat(cpuUsage);
        sharedBuffer.putFloat(cpuTemperature);
        sharedBuffer.putFloat(gpuTemperature);
        sharedBuffer.putFloat(batteryTemperature);
        sharedBuffer.putFloat(skinTemperature);
        // The core count comes first, then the frequencies. With the 64 fixed bytes, the text and
        // the frequencies together must fit in 1984 bytes of the 2048-byte region, or a put throws
        // BufferOverflowException.
        sharedBuffer.putInt(cpuFreqs.length);
        for (int freq : cpuFreqs) {
            sharedBuffer.putInt(freq);
        }
        sharedBuffer.putLong(rxBytes);
        sharedBuffer.putLong(txBytes);
        // The current and voltage are the last values from updateBatteryInfo; they do not come
        // from the frame call.
        sharedBuffer.putInt(batteryCurrent);
        sharedBuffer.putInt(batteryVoltage);
        sharedBuffer.putFloat(power);
        sharedBuffer.putInt(framePower);
    }

    // Native method that returns the slot array for a code. The constructor takes the argument
    // buffer from code 0.
    private native Object[] getArguments(int code);

    // Wraps updateBatteryInfo so that a failure is logged and does not reach the caller.
    private void updateBattery() {
        try {
            updateBatteryInfo();
        } catch (Throwable t) {
            Log.e(LOG_TAG, Log.getStackTraceString(t));
        }
    }

    // Frame consumer stored in slot 0 and invoked by native code with one packed frame.
    @SuppressWarnings("unused")
    private void handleFrameCall(Object[] frames, int variant) {
        // Slots 0 and 2 to 7 hold values in tenths: 605 becomes 60.5 fps and 452 becomes 45.2.
        // Slot 8 is passed on as it is.
        float fps = (Integer) frames[0] / 10.0f;
        String displayText = (String) frames[1];
        float cpuUsage = (Integer) frames[2] / 10.0f;
        float cpuTemperature = (Integer) frames[3] / 10.0f;
        float gpuTemperature = (Integer) frames[4] / 10.0f;
        float batteryTemperature = (Integer) frames[5] / 10.0f;
        float skinTemperature = (Integer) frames[6] / 10.0f;
        float power = (Integer) frames[7] / 10.0f;
        int framePower = (Integer) frames[8];
        // Slot 9 holds the core count, and the core frequencies follow from slot 10 onward.
        int count = (Integer) frames[9];

        // The array is reused for every later frame and sized again when the count changes.
        if (cpuFreqs == null || cpuFreqs.length != count) {
            cpuFreqs = new int[count];
        }
        // For a count of 4, slots 10 to 13 are read, so the array must hold at least 10 + count
        // entries.
        for (int i = 0; i < count; i++) {
            cpuFreqs[i] = (Integer) frames[i + 10];
        }

        // If setConfig has stored no package name in slot 8 and more than 301,000 ms have passed
        // since initialize, the frame goes on with fps -1. At exactly 300,000 ms the measured fps
        // is still used.
        boolean isLate = arguments[8] == null && (System.currentTimeMillis() - lastStartTimeMs) > 301000L;
        if (isLate) {
            fps = -1.0f;
        }

        recordFrame(fps, displayText, cpuUsage, cpuTemperature, gpuTemperature, batteryTemperature, skinTemperature, cpuFreqs, power, framePower);
    }

    // Insert consumer in slot 4. Slot 0 holds the package, slots 1 and 2 hold longs and slot 3 the
    // data buffer, and the int argument becomes the record version.
    @SuppressWarnings("unused")
    private void handleInsertCall(Object[] args, int variant) {
        insertRecord((String) args[0], (Long) args[1], (Long) args[2], variant, (ByteBuffer) args[3]);
    }

    // Posts ServiceTask5 with code 0 to MainHandler rather than to mainHandler.
    private void refreshOverlayOnFlag(boolean allowed) {
        MainHandler.get().post(new ServiceTask5(this, 0));
    }

    // Reached through dispatchRecordFrame, and draws the frame in the same way as a direct
    // main-thread call.
    private void writeFrameLocal(float fps, String displayText, float cpuUsage, float cpuTemperature, float gpuTemperature, float batteryTemperature, float skinTemperature, int[] cpuFreqs, long rxBytes, long txBytes, float power, int framePower) {
        writeFrame(fps, displayText, cpuUsage, cpuTemperature, gpuTemperature, batteryTemperature, skinTemperature, cpuFreqs, rxBytes, txBytes, power, framePower);
    }

    public static void dispatchSendState(FpsMonitorService service, IStateCallback callback, int mask) throws RemoteException {
        service.sendConfigBundle(callback, mask);
    }

    // Like sendBundle, this delivers the bundle through onSessionEnded.
    private static void sendBundleOnly(Bundle bundle, IStateCallback callback, int mask) throws RemoteException {
        callback.onSessionEnded(bundle);
    }

    public static void dispatchApplyExtraTextVisibility(FpsMonitorService service) {
        service.applyExtraTextVisibility();
    }

    // Sends only showItemNames, under key "a", through onOverlayChanged. registerCallback puts a
    // bundle of the same shape under "f".
    private void sendConfigBundle(IStateCallback callback, int mask) throws RemoteException {
        MonitorConfig cfg = config;
        cfg.getClass();
        Bundle bundle = new Bundle();
        bundle.putBoolean("a", cfg.showItemNames);
        callback.onOverlayChanged(bundle);
    }

    public static void dispatchRefreshState(FpsMonitorService service) {
        service.refreshOverlayState();
    }

    private void sendCurrentRecords(IStateCallback callback, int mask) throws RemoteException {
        callback.onConfigChanged(config.toBundleA());
    }

    public static void dispatchSyncBatteryTemperatureItem(FpsMonitorService service) {
        service.syncBatteryTemperatureItem();
    }

    private void sendTopState(IStateCallback callback, int mask) throws RemoteException {
        callback.onFiltersChanged(config.toBundleB());
    }

    public static void dispatchSyncFpsItem(FpsMonitorService service) {
        service.syncFpsItem();
    }

    // Tints the background drawable. Nothing happens before the overlay is ready.
    private void applyBackgroundColor(int backgroundColor) {
        OverlayController overlay = this.overlay;
        if (!overlay.isReady()) return;
        overlay.backgroundDrawable.setTint(backgroundColor);
    }

    public static void dispatchUpdateOverlayVisibility(FpsMonitorService service) {
        service.updateOverlayVisibility();
    }

    private void applyGravity() {
        overlay.setGravity(config.gravity, true);
    }

    private void applyHideFromCaptures() {
        overlay.setHideFromCaptures(config.hideFromCaptures, true);
    }

    // Native method that hands the slot array to native code under a code. The calls in this class
    // use 0 for the top package, 1 for the monitor flag, 2 for the setConfig data and 4 at
    // construction.
    private native void setArguments(int code, Object[] args);

    public static void dispatchUpdateBattery(FpsMonitorService service) {
        service.updateBattery();
    }

    // Sets left and right to the same padding and keeps the current top and bottom.
    private void applyHorizontalPadding() {
        OverlayController overlay = this.overlay;
        int padding = config.horizontalPadding;
        if (!overlay.isReady()) return;
        View view = overlay.container;
        view.setPadding(padding, view.getPaddingTop(), padding, overlay.container.getPaddingBottom());
    }

    public static void dispatchSyncFrameTimeItem(FpsMonitorService service) {
        service.syncFrameTimeItem();
    }

    // Sets top and bottom to the same padding and keeps the current left and right.
    private void applyVerticalPadding() {
        OverlayController overlay = this.overlay;
        int padding = config.verticalPadding;
        if (!overlay.isReady()) return;
        View view = overlay.container;
        view.setPadding(view.getPaddingLeft(), padding, overlay.container.getPaddingRight(), padding);
    }

    public static void dispatchSyncSkinTemperatureItem(FpsMonitorService service) {
        service.syncSkinTemperatureItem();
    }

    private void applyBackground(boolean visible) {
        overlay.setBackgroundEnabled(visible);
    }

    private void syncGpuTemperatureItem() {
        OverlayController.items.get(4).enabled = this.config.gpuTemperatureEnabled;
    }

    public static void dispatchApplyGravity(FpsMonitorService service) {
        service.applyGravity();
    }

    private void syncCpuUsageItem() {
        OverlayController.items.get(2).enabled = this.config.cpuUsageEnabled;
    }

    public static void dispatchRecordFrame(FpsMonitorService service, float fps, String displayText, float cpuUsage, float cpuTemperature, float gpuTemperature, float batteryTemperature, float skinTemperature, int[] cpuFreqs, long rxBytes, long txBytes, float power, int framePower) {
        service.writeFrameLocal(fps, displayText, cpuUsage, cpuTemperature, gpuTemperature, batteryTemperature, skinTemperature, cpuFreqs, rxBytes, txBytes, power, framePower);
    }

    private void syncFrameTimeItem() {
        OverlayController.items.get(1).enabled = this.config.frameTimeEnabled;
    }

    public static void dispatchSyncFramePowerItem(FpsMonitorService service) {
        service.syncFramePowerItem();
    }

    private void syncFpsItem() {
        OverlayController.items.get(0).enabled = this.config.fpsEnabled;
    }

    // The binder setters share one pattern. Under the instance lock they return on an unchanged
    // value, store the new one, schedule a save, notify callbacks, and post the view change to
    // mainHandler, because binder calls arrive on binder threads. The posted work runs after the
    // lock is released.
    @Override
    public void setBackgroundEnabled(boolean z) {
        synchronized (this) {
            MonitorConfig config = this.config;
            if (config.backgroundEnabled == z) {
                return;
            }
            config.backgroundEnabled = z;
            scheduleSave();
            notifyConfigChanged();
            // The lambda captures the new value itself and does not read config again when it
            // runs.
            mainHandler.post(() -> applyBackground(z));
        }
    }

    @Override
    public void setExtraTextEnabled(boolean z) {
        synchronized (this) {
            MonitorConfig config = this.config;
            if (config.extraTextEnabled == z) {
                return;
            }
            config.extraTextEnabled = z;
            scheduleSave();
            notifyConfigChanged();
            mainHandler.post(new ServiceTask3(this, 1));
        }
    }

    @Override
    public void setBatteryPowerEnabled(boolean enabled) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.batteryPowerEnabled == enabled) {
                return;
            }
            config.batteryPowerEnabled = enabled;
            scheduleSave();
            notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask2(FpsMonitorService.this, 0));
        }
    }

    @Override
    public void setCpuFrequencyEnabled(boolean z) {
        synchronized (this) {
            MonitorConfig config = this.config;
            if (config.cpuFrequencyEnabled == z) {
                return;
            }
            config.cpuFrequencyEnabled = z;
            scheduleSave();
            notifyConfigChanged();
            mainHandler.post(new ServiceTask4(this, 0));
        }
    }

    // Returns a read-only copy of one record's data. The blob and the metadata come from two
    // queries. A missing row gives null, and so does data that fails to inflate. A null database
    // throws NullPointerException at getClass.
    @Override
    public SharedMemory getSharedMemory(int recordId) {
        RecordDatabase db = database;
        db.getClass();
        String[] selectionArgs = {Integer.toString(recordId)};
        // The cursor is closed on both paths. A failure while closing is added as suppressed to
        // the original error.
        Cursor c = db.database.rawQuery("SELECT data FROM records WHERE id = ?", selectionArgs);
        byte[] data = null;
        try {
            int dataIndex = c.getColumnIndexOrThrow("data");
            if (c.moveToNext()) {
                data = c.getBlob(dataIndex);
            }
        } catch (Throwable t) {
            if (c != null) {
                try {
                    c.close();
                } catch (Throwable t2) {
                    t.addSuppressed(t2);
                }
            }
            throw t;
        }
        if (c != null) {
            c.close();
        }

        db = database;
        db.getClass();
        selectionArgs = new String[]{Integer.toString(recordId)};
        // Of this metadata, only the version is used below, to decide whether to inflate.
        c = db.database.rawQuery("SELECT id, package_name, start_time, end_time, version, data_size FROM records WHERE id = ?", selectionArgs);
        RecordInfo info = null;
        try {
            int idIdx = c.getColumnIndexOrThrow("id");
            int pkgIdx = c.getColumnIndexOrThrow("package_name");
            int startIdx = c.getColumnIndexOrThrow("start_time");
            int endIdx = c.getColumnIndexOrThrow("end_time");
            int verIdx = c.getColumnIndexOrThrow("version");
            int dataSizeIdx = c.getColumnIndexOrThrow("data_size");
            if (c.moveToNext()) {
                info = new RecordInfo(
                        c.getInt(idIdx),
                        c.getString(pkgIdx),
                        c.getLong(startIdx),
                        c.getLong(endIdx),
                        c.getInt(verIdx),
                        c.getInt(dataSizeIdx)
                );
            }
        } catch (Throwable t) {
            if (c != null) {
                try {
                    c.close();
                } catch (Throwable t3) {
                    t.addSuppressed(t3);
                }
            }
            throw t;
        }
        if (c != null) {
            c.close();
        }

        // Version 2 and above were deflated by insertRecord. inflate is called until the stream
        // ends. Corrupt data frees the inflater and returns null.
        if (info != null && info.version >= 2) {
            Inflater inflater = new Inflater();
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (!inflater.finished()) {
                try {
                    int count = inflater.inflate(buf);
                    out.write(buf, 0, count);
                } catch (DataFormatException ex) {
                    Log.e(LOG_TAG, "Failed to inflate", ex);
                    inflater.end();
                    return null;
                }
            }
            inflater.end();
            data = out.toByteArray();
        }

        if (data == null) {
            return null;
        }
        byte[] finalData = data;
        // Without an app name from setConfig, the record is rebuilt as a shorter table. Each
        // per-sample series keeps its first 300 entries and the frame times keep their first
        // 20000. A record with 1200 fps samples returns samples 0 to 299.
        if (!hasAppName) {
            FlatBufferBuilder fw = new FlatBufferBuilder();
            ProfileTable table = ProfileTable.getRoot(ByteBuffer.wrap(finalData));
            int len8 = table.fpsLength();
            if (len8 > 300) len8 = 300;
            fw.startVector(2, len8, 2);
            // The loop fills from the last kept index down, so the builder's reversed writes keep
            // the original order.
            for (int i = len8 - 1; i >= 0; i--) {
                int value = table.fps(i).value();
                fw.addShort((short) value);
            }
            int vecA = fw.endVector();
            int len4 = table.frametimesLength();
            if (len4 > 20000) len4 = 20000;
            fw.startVector(2, len4, 2);
            for (int i = len4 - 1; i >= 0; i--) {
                BufferCursor fe = table.frametime(i);
                // The value is read as unsigned 16 bits and written back as a short, so the bits
                // are unchanged.
                int value = fe.buffer.getShort(fe.offset + 0) & 0xFFFF;
                fw.addShort((short) value);
            }
            int vecB = fw.endVector();
            // fieldOffset is 0 when the field is absent. The length is then 0 and an empty vector
            // is still written.
            int lenE = table.fieldOffset(8);
            int len7 = lenE != 0 ? table.vectorLength(lenE) : 0;
            if (len7 > 300) len7 = 300;
            fw.startVector(2, len7, 2);
            for (int i = len7 - 1; i >= 0; i--) {
                int value = table.cpuUsage(i);
                fw.addShort((short) value);
            }
            int vecC = fw.endVector();
            lenE = table.fieldOffset(10);
            int len3 = lenE != 0 ? table.vectorLength(lenE) : 0;
            if (len3 > 300) len3 = 300;
            fw.startVector(2, len3, 2);
            for (int i = len3 - 1; i >= 0; i--) {
                fw.addShort(table.cpuTemperature(i));
            }
            int vecD = fw.endVector();
            lenE = table.fieldOffset(12);
            int len12 = lenE != 0 ? table.vectorLength(lenE) : 0;
            if (len12 > 300) len12 = 300;
            fw.startVector(2, len12, 2);
            for (int i = len12 - 1; i >= 0; i--) {
                fw.addShort(table.gpuTemperature(i));
            }
            int vecE = fw.endVector();
            lenE = table.fieldOffset(14);
            int len13 = lenE != 0 ? table.vectorLength(lenE) : 0;
            if (len13 > 300) len13 = 300;
            fw.startVector(2, len13, 2);
            for (int i = len13 - 1; i >= 0; i--) {
                fw.addShort(table.batteryTemperature(i));
            }
            int vecF = fw.endVector();
            lenE = table.fieldOffset(16);
            int len10 = lenE != 0 ? table.vectorLength(lenE) : 0;
            if (len10 > 300) len10 = 300;
            fw.startVector(2, len10, 2);
            for (int i = len10 - 1; i >= 0; i--) {
                fw.addShort(table.skinTemperature(i));
            }
            int vecG = fw.endVector();
            lenE = table.fieldOffset(20);
            int len1 = lenE != 0 ? table.vectorLength(lenE) : 0;
            if (len1 > 300) len1 = 300;
            // A vector of tables: each sample's frequency vector, then its table, then the vector.
            int[] tables = new int[len1];
            // The inner long vectors come first, because no vector or table can be started while
            // another one is open.
            for (int i = len1 - 1; i >= 0; i--) {
                LayerTimes lt = table.cpuFreqs(i);
                fw.startVector(8, lt.length(), 8);
                for (int j = lt.length() - 1; j >= 0; j--) {
                    long val = lt.get(j);
                    fw.addLong(val);
                }
                tables[i] = fw.endVector();
            }
            // Each sample's table is built outside the vector that refers to it.
            for (int i = 0; i < len1; i++) {
                fw.startTable(1);
                fw.addOffset(0, tables[i], 0);
                tables[i] = fw.endTable();
            }
            fw.startVector(4, len1, 4);
            for (int i = len1 - 1; i >= 0; i--) {
                fw.addOffset(tables[i]);
            }
            int vecH = fw.endVector();
            lenE = table.fieldOffset(22);
            int len11 = lenE != 0 ? table.vectorLength(lenE) : 0;
            if (len11 > 300) len11 = 300;
            fw.startVector(4, len11, 4);
            for (int i = len11 - 1; i >= 0; i--) {
                fw.addInt(table.batteryCurrent(i));
            }
            int vecI = fw.endVector();
            lenE = table.fieldOffset(24);
            int len6 = lenE != 0 ? table.vectorLength(lenE) : 0;
            if (len6 > 300) len6 = 300;
            fw.startVector(4, len6, 4);
            for (int i = len6 - 1; i >= 0; i--) {
                fw.addInt(table.batteryVoltage(i));
            }
            int vecJ = fw.endVector();
            int lenA = table.powerLength();
            if (lenA > 300) lenA = 300;
            fw.startVector(4, lenA, 4);
            for (int i = lenA - 1; i >= 0; i--) {
                fw.addInt(table.power(i));
            }
            int vecK = fw.endVector();
            lenE = table.fieldOffset(28);
            int lenB = lenE != 0 ? table.vectorLength(lenE) : 0;
            if (lenB > 300) lenB = 300;
            fw.startVector(4, lenB, 4);
            for (int i = lenB - 1; i >= 0; i--) {
                fw.addInt(table.framePower(i));
            }
            int vecL = fw.endVector();
            // There are 13 slots, 0 to 12. Slot 7 gets no value here.
            fw.startTable(13);
            fw.addOffset(0, vecA, 0);
            fw.addOffset(1, vecB, 0);
            fw.addOffset(2, vecC, 0);
            fw.addOffset(3, vecD, 0);
            fw.addOffset(4, vecE, 0);
            fw.addOffset(5, vecF, 0);
            fw.addOffset(6, vecG, 0);
            fw.addOffset(8, vecH, 0);
            fw.addOffset(9, vecI, 0);
            fw.addOffset(10, vecJ, 0);
            fw.addOffset(11, vecK, 0);
            fw.addOffset(12, vecL, 0);
            int tbl = fw.endTable();
            fw.finish(tbl);
            // sizedByteArray copies only the finished bytes, so data.length below is the exact
            // size of the table.
            data = fw.sizedByteArray();
        }

        try {
            // The region is filled, unmapped and set to read-only before it is returned, so later
            // mappings of it can only read.
            String name = "record_data_" + recordId;
            SharedMemory out = SharedMemory.create(name, data.length);
            ByteBuffer map = out.mapReadWrite();
            map.put(data);
            SharedMemory.unmap(map);
            out.setProtect(OsConstants.PROT_READ);
            return out;
        } catch (ErrnoException e) {
            Log.e(LOG_TAG, "Failed to create shared memory " + recordId, e);
            return null;
        }
    }

    // Registers the callback and replies with the initial state. The shared region is created
    // first so it can be sent under "d". The callback is registered, with its mask stored in
    // CallbackRegistry.states, only when linkToDeath succeeds. Otherwise it still gets the initial
    // bundle once, but no broadcasts.
    @Override
    public void registerCallback(IStateCallback callback, int mask) {
        if (callback == null) {
            return;
        }
        ensureSharedMemory();
        RemoteCallbackList<IStateCallback> registry = callbacks;
        registry.getClass();
        IBinder binder = callback.asBinder();
        boolean linked = false;
        try {
            CallbackDeathRecipient recipient = new CallbackDeathRecipient(binder, callback);
            binder.linkToDeath(recipient, 0);
            linked = true;
        } catch (RemoteException ignored) {
        }
        if (linked) {
            registry.register(callback);
            Map<IStateCallback, Integer> map = CallbackRegistry.states;
            synchronized(map) {
                map.put(callback, mask);
            }
        }
        // The initial bundle holds: "a" the value 23, "b" and "c" the two config bundles, "f" the
        // showItemNames flag, "d" shared memory, and "e" overlay support.
        Bundle bundle = new Bundle();
        bundle.putInt("a", 23);
        bundle.putBundle("b", FpsMonitorService.this.config.toBundleA());
        bundle.putBundle("c", FpsMonitorService.this.config.toBundleB());
        MonitorConfig cfg = FpsMonitorService.this.config;
        cfg.getClass();
        Bundle childBundle = new Bundle();
        childBundle.putBoolean("a", cfg.showItemNames);
        bundle.putBundle("f", childBundle);
        // Null is sent under "d" when the region could not be created.
        bundle.putParcelable("d", sharedMemory);
        bundle.putBoolean("e", OverlayController.isSupported());
        try {
            // Errors from the client during onBindResult are swallowed, so the registration itself
            // stands.
            callback.onBindResult(bundle);
        } catch (Throwable t) {
        }
    }

    // Key "a" gates the session part. Its package, the "b" int (default 0) and the "c" string fill
    // slots 7 to 9, slot 10 is reset to 0L, and the slots go to native code with code 2. A
    // non-null package also clears appStarted, cancels the pending start fallback and posts
    // ServiceTask6 with code 0.
    @Override
    public void setConfig(Bundle bundle) {
        if (bundle.containsKey("a")) {
            String packageName = bundle.getString("a");
            int displayId = bundle.getInt("b", 0);
            String className = bundle.getString("c");
            arguments[7] = displayId;
            arguments[8] = packageName;
            arguments[9] = className;
            arguments[10] = 0L;
            hasAppName = packageName != null;
            if (packageName != null) {
                appStarted = false;
                mainHandler.removeCallbacks(startFallbackTask);
                mainHandler.post(new ServiceTask6(this, 0));
            }
            setArguments(2, arguments);
        }
        // A non-empty "e" value replaces the overlay's trialEndedText. A missing or empty value
        // keeps the previous text.
        String e = bundle.getString("e");
        OverlayController overlay = this.overlay;
        if (overlay != null && e != null && !e.isEmpty()) {
            overlay.trialEndedText = e;
        }
        bundle.getBoolean("f", false);
    }

    @Override
    public void setFpsEnabled(boolean z) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.fpsEnabled == z) {
                return;
            }
            config.fpsEnabled = z;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask4(FpsMonitorService.this, 3));
        }
    }

    @Override
    public void setFrameTimeEnabled(boolean enabled) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.frameTimeEnabled == enabled) {
                return;
            }
            config.frameTimeEnabled = enabled;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new CallbackTask2(FpsMonitorService.this, 0));
        }
    }

    @Override
    public void setGpuTemperatureEnabled(boolean z) {
        synchronized (this) {
            MonitorConfig config = this.config;
            if (config.gpuTemperatureEnabled == z) {
                return;
            }
            config.gpuTemperatureEnabled = z;
            scheduleSave();
            notifyConfigChanged();
            mainHandler.post(new ServiceTask4(this, 4));
        }
    }

    @Override
    public void setHideFromCaptures(boolean z) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.hideFromCaptures == z) {
                return;
            }
            config.hideFromCaptures = z;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask3(FpsMonitorService.this, 3));
        }
    }

    @Override
    public void setShowOnLockScreen(boolean z) {
        synchronized (this) {
            MonitorConfig config = this.config;
            if (config.showOnLockScreen == z) {
                return;
            }
            config.showOnLockScreen = z;
            scheduleSave();
            notifyConfigChanged();
            mainHandler.post(new ServiceTask2(this, 2));
        }
    }

    @Override
    public void setVoltageEnabled(boolean z) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.voltageEnabled == z) {
                return;
            }
            config.voltageEnabled = z;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask5(FpsMonitorService.this, 1));
        }
    }

    // The font map is accepted once per process. Because fontMemory is static, a second call
    // returns early even with a different memory. The hidden Typeface.setSystemFontMap is invoked
    // by reflection; on failure the trace is printed and ServiceTask6 is posted anyway.
    @SuppressLint("BlockedPrivateApi")
    @Override
    public void setSharedMemory(SharedMemory memory) {
        if (fontMemory != null) {
            return;
        }
        fontMemory = memory;
        try {
            Typeface.class.getDeclaredMethod("setSystemFontMap", SharedMemory.class).invoke(null, memory);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        mainHandler.post(new ServiceTask6(this, 1));
    }

    @Override
    public void setFramePowerEnabled(boolean enabled) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.framePowerEnabled == enabled) {
                return;
            }
            config.framePowerEnabled = enabled;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask2(FpsMonitorService.this, 3));
        }
    }

    @Override
    public void setNetworkRxEnabled(boolean z) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.netRxEnabled == z) {
                return;
            }
            // Resets the receive baseline. recordFrame stops updating it while receive tracking is
            // off, so without this reset the first delta after re-enabling would cover the whole
            // disabled period.
            NetworkTracker.lastRxBytes = -1L;
            config.netRxEnabled = z;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask(FpsMonitorService.this, 0));
        }
    }

    @Override
    public void setPowerEnabled(boolean z) {
        synchronized (this) {
            MonitorConfig config = this.config;
            if (config.powerEnabled == z) {
                return;
            }
            config.powerEnabled = z;
            scheduleSave();
            notifyConfigChanged();
            mainHandler.post(new CallbackTask2(this, 1));
        }
    }

    @Override
    public void setCurrentEnabled(boolean enabled) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.currentEnabled == enabled) {
                return;
            }
            config.currentEnabled = enabled;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new CallbackTask2(FpsMonitorService.this, 3));
        }
    }

    // Unlike the other flag setters, this one notifies through notifyBackgroundChanged.
    @Override
    public void setShowItemNames(boolean enabled) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.showItemNames == enabled) {
                return;
            }
            config.showItemNames = enabled;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyBackgroundChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask2(FpsMonitorService.this, 1));
        }
    }

    @Override
    public void setGravity(int gravity) {
        synchronized (this) {
            MonitorConfig config = this.config;
            if (config.gravity == gravity) {
                return;
            }
            config.gravity = gravity;
            scheduleSave();
            notifyConfigChanged();
            mainHandler.post(new ServiceTask3(this, 0));
        }
    }

    @Override
    public void destroy() {
        // Ends the whole process with status 0. There are no other steps before the exit.
        System.exit(0);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.backgroundColor == backgroundColor) {
                return;
            }
            config.backgroundColor = backgroundColor;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(() -> {
                FpsMonitorService.this.applyBackgroundColor(backgroundColor);
            });
        }
    }

    // Values outside 0 to 400 are ignored without notice. The bound also keeps the value within
    // the short that the save task writes.
    @Override
    public void setHorizontalPadding(int horizontalPadding) {
        if (horizontalPadding < 0 || horizontalPadding > 400) {
            return;
        }
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.horizontalPadding == horizontalPadding) {
                return;
            }
            config.horizontalPadding = horizontalPadding;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask3(FpsMonitorService.this, 2));
        }
    }

    // setRecordsEnabledFlag skips only the native update when the value is unchanged. The save and
    // the filter notification here run on every call.
    @Override
    public void setRecordsEnabled(boolean enabled) {
        synchronized (FpsMonitorService.this) {
            FpsMonitorService.this.setRecordsEnabledFlag(enabled);
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyPackageChanged();
        }
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags, int userId) {
        return PackageHelper.queryAppInfo(userId, flags, packageName);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ParceledList<ApplicationInfo> getInstalledApplications(int flags, int userId) {
        List<ApplicationInfo> list = null;
        try {
            ParceledListSlice<ApplicationInfo> parceledList;
            // From API 33 the package manager takes the flags as a long; earlier versions take an
            // int. Any failure, or a null slice, yields an empty list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parceledList = SystemServices.packageManager.get().getInstalledApplications((long) flags, userId);
            } else {
                parceledList = SystemServices.packageManager.get().getInstalledApplications(flags, userId);
            }
            if (parceledList != null) {
                list = (List<ApplicationInfo>) parceledList.getList();
            }
        } catch (Throwable ex) {
        }
        if (list == null) {
            list = Collections.emptyList();
        }
        return new ParceledList<>(list);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ParceledList<PackageInfo> getInstalledPackages(int flags, int userId) {
        List<PackageInfo> list = null;
        try {
            ParceledListSlice<PackageInfo> parceledList;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parceledList = SystemServices.packageManager.get().getInstalledPackages((long) flags, userId);
            } else {
                parceledList = SystemServices.packageManager.get().getInstalledPackages(flags, userId);
            }
            if (parceledList != null) {
                list = (List<PackageInfo>) parceledList.getList();
            }
        } catch (Throwable ex) {
        }
        if (list == null) {
            list = Collections.emptyList();
        }
        return new ParceledList<>(list);
    }

    // Returns null when the call throws, as well as when the package manager itself returns null.
    @Override
    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        PackageInfo info = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                info = SystemServices.packageManager.get().getPackageInfo(packageName, (long) flags, userId);
            } else {
                info = SystemServices.packageManager.get().getPackageInfo(packageName, flags, userId);
            }
        } catch (Throwable ex) {
        }
        return info;
    }

    @Override
    public void setVerticalPadding(int padding) {
        if (padding < 0 || padding > 400) {
            return;
        }
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.verticalPadding == padding) {
                return;
            }
            config.verticalPadding = padding;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask(FpsMonitorService.this, 2));
        }
    }

    // Compat mode is not among the fields the save task writes, and no save is scheduled here. The
    // post to mainHandler happens after the lock is released, and only on a real change.
    @Override
    public void setCompatModeEnabled(boolean z) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.compatModeEnabled == z) {
                return;
            }
            config.compatModeEnabled = z;
            FpsMonitorService.this.notifyConfigChanged();
        }
        FpsMonitorService.this.mainHandler.post(new ServiceTask5(FpsMonitorService.this, 2));
    }

    @Override
    public void setCpuUsageEnabled(boolean z) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.cpuUsageEnabled == z) {
                return;
            }
            config.cpuUsageEnabled = z;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask(FpsMonitorService.this, 1));
        }
    }

    @Override
    public void setSkinTemperatureEnabled(boolean enabled) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.skinTemperatureEnabled == enabled) {
                return;
            }
            config.skinTemperatureEnabled = enabled;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask4(FpsMonitorService.this, 2));
        }
    }

    // Sizes outside 6 to 48 are ignored. The size is stored as a char, which the save task writes
    // as one byte.
    @Override
    public void setTextSize(int textSize) {
        if (textSize < 6 || textSize > 48) {
            return;
        }
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.textSize == textSize) {
                return;
            }
            config.textSize = (char) textSize;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new CallbackTask2(FpsMonitorService.this, 2));
        }
    }

    @Override
    public void setNetworkTxEnabled(boolean enabled) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.netTxEnabled == enabled) {
                return;
            }
            // Resets the send baseline for the same reason as the receive baseline in
            // setNetworkRxEnabled.
            NetworkTracker.lastTxBytes = -1L;
            config.netTxEnabled = enabled;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask3(FpsMonitorService.this, 4));
        }
    }

    // Always saves, posts ServiceTask6 with code 3 to MainHandler and notifies, even when the
    // value did not change. Only the native flag update is skipped in that case.
    @Override
    public void setOverlayEnabled(boolean enabled) {
        synchronized (FpsMonitorService.this) {
            FpsMonitorService.this.setOverlayEnabledFlag(enabled);
            FpsMonitorService.this.scheduleSave();
            MainHandler.get().post(new ServiceTask6(FpsMonitorService.this, 3));
            FpsMonitorService.this.notifyConfigChanged();
        }
    }

    // Changes which packages qualify in setTopPackage. The new rule applies at the next top-task
    // update.
    @Override
    public void setIncludeAllGames(boolean z) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.includeAllGames == z) {
                return;
            }
            config.includeAllGames = z;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyPackageChanged();
        }
    }

    @Override
    public void setBatteryTemperatureEnabled(boolean b) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.batteryTemperatureEnabled == b) {
                return;
            }
            config.batteryTemperatureEnabled = b;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask6(FpsMonitorService.this, 2));
        }
    }

    // Lists the metadata of every stored record, without the data. The cursor is closed in the
    // same way as in getSharedMemory.
    @Override
    @SuppressWarnings("resource")
    public ParceledList<RecordInfo> getRecords() {
        List<RecordInfo> records;
        RecordDatabase db = FpsMonitorService.this.database;
        String query = "SELECT id, package_name, start_time, end_time, version, data_size FROM records";
        Cursor c = db.database.rawQuery(query, null);
        try {
            int idIdx = c.getColumnIndexOrThrow("id");
            int pkgIdx = c.getColumnIndexOrThrow("package_name");
            int startIdx = c.getColumnIndexOrThrow("start_time");
            int endIdx = c.getColumnIndexOrThrow("end_time");
            int verIdx = c.getColumnIndexOrThrow("version");
            int dataIdx = c.getColumnIndexOrThrow("data_size");
            records = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                records.add(new RecordInfo(
                        c.getInt(idIdx),
                        c.getString(pkgIdx),
                        c.getLong(startIdx),
                        c.getLong(endIdx),
                        c.getInt(verIdx),
                        c.getInt(dataIdx)
                ));
            }
        } catch (Throwable t) {
            if (c != null) {
                try {
                    c.close();
                } catch (Throwable t2) {
                    t.addSuppressed(t2);
                }
            }
            throw t;
        }
        if (c != null) {
            c.close();
        }
        return new ParceledList<>(records);
    }

    // Deletes the records whose id is in the array, then runs VACUUM when listAll is set. For {3,
    // 7} the statement is DELETE FROM `records` WHERE `id` IN (3, 7). A null array formats as IN
    // (null), which matches no row. Both steps take the lock on the insert statement.
    @Override
    public void setMonitoredUids(int[] uids, boolean listAll) {
        RecordDatabase db;
        db = FpsMonitorService.this.database;
        synchronized (db.insertStatement) {
            String whereClause;
            if (uids == null) {
                whereClause = null;
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < uids.length; i++) {
                    sb.append(uids[i]);
                    if (i != uids.length - 1) {
                        sb.append(", ");
                    }
                }
                whereClause = sb.toString();
            }
            String sqlDelete = String.format("DELETE FROM `records` WHERE `id` IN (%s)", whereClause);
            db.database.execSQL(sqlDelete);
        }

        if (listAll) {
            db = FpsMonitorService.this.database;
            synchronized (db.insertStatement) {
                // VACUUM rebuilds the database file, giving back the space freed by the delete.
                db.database.execSQL("VACUUM");
            }
        }

        Bundle bundle = new Bundle();
        // Callbacks are then told through a CallbackTask with code 1.
        callbacks.broadcast(new CallbackTask(1, bundle));
    }

    // Adding a target also removes the package from the ignore list, so these two setters never
    // leave a package on both lists. An already-targeted package returns without a save.
    // packageName must be non-null for the equals check below.
    @Override
    public void setTargetPackage(String packageName) {
        synchronized (FpsMonitorService.this) {
            if (FpsMonitorService.this.config.targetPackages.contains(packageName)) {
                return;
            }
            FpsMonitorService.this.config.targetPackages.add(packageName);
            FpsMonitorService.this.config.ignorePackages.remove(packageName);
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyPackageChanged();
            // The current top app is reapplied so it becomes monitored at once.
            if (packageName.equals(FpsMonitorService.this.arguments[2])) {
                FpsMonitorService.this.reapplyTopTask();
            }
        }
    }

    @Override
    public void setTextColor(int color) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.textColor == color) {
                return;
            }
            config.textColor = color;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(() -> {
                FpsMonitorService.this.applyTextColor(color);
            });
        }
    }

    @Override
    public void setCpuTemperatureEnabled(boolean show) {
        synchronized (FpsMonitorService.this) {
            MonitorConfig config = FpsMonitorService.this.config;
            if (config.cpuTemperatureEnabled == show) {
                return;
            }
            config.cpuTemperatureEnabled = show;
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyConfigChanged();
            FpsMonitorService.this.mainHandler.post(new ServiceTask(FpsMonitorService.this, 3));
        }
    }

    @Override
    public void setIgnorePackage(String packageName) {
        synchronized (FpsMonitorService.this) {
            // A package already on the ignore list is left as it is.
            if (FpsMonitorService.this.config.ignorePackages.contains(packageName)) {
                return;
            }
            FpsMonitorService.this.config.targetPackages.remove(packageName);
            // Only a package that passes isAppEligible is added to the ignore list. The removal
            // from the targets, the save and the notification happen either way.
            if (FpsMonitorService.this.isAppEligible(packageName)) {
                FpsMonitorService.this.config.ignorePackages.add(packageName);
            }
            FpsMonitorService.this.scheduleSave();
            FpsMonitorService.this.notifyPackageChanged();
            // Reapplied when the package is the current top task. With the package off the target
            // list it no longer qualifies, so its monitored state ends at once.
            if (packageName.equals(FpsMonitorService.this.arguments[2])) {
                FpsMonitorService.this.reapplyTopTask();
            }
        }
    }
}
