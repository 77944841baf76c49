/*
 * Holds the app's shared purchase state in static fields and LiveData objects. refreshState scans
 * monitorItems for one activated Feature and derives active, running, paused, expiry and
 * auto-renew values from it. It publishes only the values that changed, plus a null pulse on
 * eventLiveData when any did. A main-thread Handler runs the delayed refreshes: scheduleRefresh
 * debounces them by one second, and refreshState arms a timer for the chosen item's expiry. Three
 * lazily built LiveData values read their starting values from the KeyValueStore, so storage must
 * be assigned before any of them is first used.
 */
package rikka.fpsmonitor;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import rikka.internal.billingclient.app.GoogleBillingHelperImpl;

public final class AppState {

    /**
     * Bound to the main looper, so refreshTask and updateTask run on the main thread, and their
     * postValue calls take the synchronous setValue path.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static int state;
    public static int changed;

    public static Application application;
    public static AppConfig config;
    public static BillingManager billing;
    public static KeyValueStore storage;
    public static BillingApi prefs;
    public static GoogleBillingHelperImpl billingHelper;
    public static int iconColor;
    public static int iconRes;
    public static final GeneralConfigManager generalConfig = new GeneralConfigManager();

    public static Feature[] monitorItems;
    public static final MutableLiveData<Boolean> activeLiveData = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> runningLiveData = new MutableLiveData<>();
    /**
     * Starts at -1 rather than 0, so the first refresh differs from it and publishes even when
     * nothing is active and the derived expiry is 0.
     */
    public static final MutableLiveData<Long> expireTimeLiveData = new MutableLiveData<>(Long.valueOf(-1L));
    public static final MutableLiveData<Boolean> pausedLiveData = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> flagLiveData = new MutableLiveData<>();
    /**
     * Carries no data: LiveData notifies observers on every set, even though the value stays null,
     * so each post acts as a "something changed" signal.
     */
    public static final MutableLiveData<Object> eventLiveData = new MutableLiveData<>(null);
    public static final MutableLiveData<Feature> selectedLiveData = new MutableLiveData<>(null);
    /**
     * refreshTask and updateTask have the same body but are separate objects.
     * Handler.removeCallbacks matches by identity, so cancelling the debounce never cancels the
     * expiry timer, and the reverse.
     */
    public static final Runnable refreshTask = () -> refreshState(false, true);
    public static final Runnable updateTask = () -> refreshState(false, true);
    /**
     * Each Lazy builds its MutableLiveData on the first getValue() call by invoking the matching
     * initializer INSTANCE. Later calls return that same object.
     */
    public static final Lazy firstRunTime = LazyKt.lazy(FirstRunInitializer.INSTANCE);
    public static final Lazy cachedTime = LazyKt.lazy(LongValueInitializer.INSTANCE);
    public static final Lazy cachedFlag = LazyKt.lazy(BooleanValueInitializer.INSTANCE);
    public static final PurchaseExpiryNotifier observer = new PurchaseExpiryNotifier();

    /**
     * Returns the field as is, so the result is null until storage is assigned. The initializers
     * dereference the result directly.
     */
    public static KeyValueStore getStorage() {
        KeyValueStore storage = AppState.storage;
        if (storage == null) {
            return null;
        }
        return storage;
    }

    /** A purchase was verified by the server: the "not verified" notice goes. */
    public static void onPurchaseVerified() {
        // A value of 0 in cachedTime means no unverified moment is recorded.
        postValue((MutableLiveData<Long>) cachedTime.getValue(), 0L);
    }

    /** A purchase is kept only through the offline grace: the "not verified" notice shows. */
    public static void onPurchaseNotVerified() {
        MutableLiveData<Long> time = (MutableLiveData<Long>) cachedTime.getValue();
        Long value = time.getValue();
        // Only the first unverified moment is recorded. Repeated calls keep the original timestamp
        // until onPurchaseVerified resets it to 0. A value posted from a background thread is
        // applied later, so an immediate getValue() may still see the old value.
        if (value == null || value == 0L) {
            postValue(time, System.currentTimeMillis());
        }
    }

    public static void notifyLicenseChanged(boolean force) {
        refreshState(force, true);
    }

    /**
     * Each call drops the pending refresh before posting a new one. A burst of calls less than a
     * second apart therefore yields a single refresh 1000 ms after the last call.
     */
    public static final void scheduleRefresh() {
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.postDelayed(refreshTask, 1000L);
    }

    /**
     * Bit 1 of mask forces force to false, and bit 2 selects scheduleTimeout. For example, mask 3
     * gives refreshState(false, true), and mask 0 gives refreshState(force, false).
     */
    public static void refreshState$default(boolean force, int mask) {
        refreshState((mask & 1) != 0 ? false : force, (mask & 2) != 0);
    }

    // Picks the running item with the latest expiry (0 means no expiry) and publishes its state.
    public static final void refreshState(boolean force, boolean scheduleTimeout) {
        Feature active = null;
        // An activated item replaces the current pick when there is none yet, when its own expiry
        // is 0, or when its expiry is larger. Order matters: with items [A(0), B(500)], A is taken
        // and then replaced by B, because 500 > 0. With [B(500), A(0)], A wins.
        for (Feature item : monitorItems) {
            if (item.isActivated() && (active == null || item.getExpiryTime() == 0 || item.getExpiryTime() > active.getExpiryTime())) {
                active = item;
            }
        }
        boolean activeValue = false;
        // Active means the pick is activated and not expired. Running only needs it activated.
        // Paused is running but expired. With no pick, all three are false, and expiry and the
        // auto-renew flag fall back to 0 and false.
        if (active != null && active.isActivated()) {
            if (!active.isExpired()) {
                activeValue = true;
            }
        }
        boolean runningValue = false;
        if (active != null) {
            runningValue = active.isActivated();
        }
        boolean pausedValue = false;
        if (runningValue && !activeValue) {
            pausedValue = true;
        }
        long expireTimeValue = 0;
        if (active != null) {
            expireTimeValue = active.getExpiryTime();
        }
        boolean flagValue = false;
        if (active != null) {
            flagValue = active.isAutoRenewing();
        }
        boolean hasChanges = false;
        // Each value is posted only when force is set or it differs from the current value.
        // Intrinsics.areEqual treats a null current value as different, so LiveData that has never
        // been set gets published.
        if (force || !Intrinsics.areEqual(selectedLiveData.getValue(), active)) {
            postValue(selectedLiveData, active);
            hasChanges = true;
        }
        if (force || !Intrinsics.areEqual(activeLiveData.getValue(), activeValue)) {
            postValue(activeLiveData, activeValue);
            hasChanges = true;
        }
        if (force || !Intrinsics.areEqual(runningLiveData.getValue(), runningValue)) {
            postValue(runningLiveData, runningValue);
            hasChanges = true;
        }
        if (force || !Intrinsics.areEqual(pausedLiveData.getValue(), pausedValue)) {
            postValue(pausedLiveData, pausedValue);
            hasChanges = true;
        }
        Long currentExpireTime;
        if (force || (currentExpireTime = expireTimeLiveData.getValue()) == null || currentExpireTime.longValue() != expireTimeValue) {
            postValue(expireTimeLiveData, expireTimeValue);
            hasChanges = true;
        }
        if (force || !Intrinsics.areEqual(flagLiveData.getValue(), flagValue)) {
            postValue(flagLiveData, flagValue);
            hasChanges = true;
        }
        if (hasChanges) {
            postValue(eventLiveData, null);
        }
        // The previous expiry timer is cancelled even when scheduleTimeout is false, so such a
        // call leaves no timer pending.
        mainHandler.removeCallbacks(updateTask);
        long nowMillis = System.currentTimeMillis();
        if (scheduleTimeout) {
            if (expireTimeValue > 0 && expireTimeValue > nowMillis) {
                // Converts the wall-clock expiry to the uptime clock that postAtTime uses. If
                // expiry is now + 60000 ms, the task is posted at uptimeMillis() + 60000. When it
                // runs, the item reads as expired, so active becomes false and paused becomes
                // true.
                mainHandler.postAtTime(updateTask, expireTimeValue - nowMillis + SystemClock.uptimeMillis());
            }
        }
    }

    /**
     * Builds the cachedTime LiveData from the long stored under its key.
     */
    public static final class LongValueInitializer extends Lambda implements Function0 {
        public static final AppState.LongValueInitializer INSTANCE = new AppState.LongValueInitializer();

        public LongValueInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new MutableLiveData<>(Long.valueOf(getStorage().getLong("xrS4WOc2eiUIc3md")));
        }
    }

    public static final class FirstRunInitializer extends Lambda implements Function0 {
        public static final AppState.FirstRunInitializer INSTANCE = new AppState.FirstRunInitializer();

        public FirstRunInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // The current time is written only when the store reports it is not initialized. It is
            // then read back, so later runs get the stored first-run time instead of a fresh one.
            if (!getStorage().isInitialized()) {
                KeyValueStore.Editor editor = getStorage().edit();
                editor.putLong("xLl88GBcgHaWwMvj", System.currentTimeMillis());
                editor.apply();
            }

            long value = getStorage().getLong("xLl88GBcgHaWwMvj");
            return new MutableLiveData<>(Long.valueOf(value));
        }
    }

    /**
     * Builds the cachedFlag LiveData from the stored boolean, which defaults to true when the key
     * is absent.
     */
    public static final class BooleanValueInitializer extends Lambda implements Function0 {
        public static final BooleanValueInitializer INSTANCE = new BooleanValueInitializer();

        public BooleanValueInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new MutableLiveData<>(Boolean.valueOf(getStorage().getBoolean("t1to1q2rKF7GkD43", true)));
        }
    }

    // Sets the value directly on the main thread, otherwise posts it.
    public static final <T> void postValue(MutableLiveData<T> value, T newValue) {
        // LiveData.setValue throws when called off the main thread. Off that thread, postValue
        // defers the update to the main thread instead, and several posts made before it runs
        // collapse into the last one.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            value.setValue(newValue);
        } else {
            value.postValue(newValue);
        }
    }
}
