package rikka.fpsmonitor;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import java.io.Closeable;
import java.util.Arrays;

/**
 * Runs one of several actions on mObj, chosen by mId. mObj must have the type that case casts to,
 * or a ClassCastException is rethrown.
 */
public final class SwitchRunnable implements Runnable {

    public final int mId;
    public final Object mObj;

    public SwitchRunnable(int id, Object obj) {
        mId = id;
        mObj = obj;
    }

    @Override
    public final void run() {
        try {
            switch (mId) {
                case 0:
                    ComponentActivity.e fullyDrawnReporter = (ComponentActivity.e) mObj;
                    Runnable runnable = fullyDrawnReporter.h;
                    if (runnable != null) {
                        runnable.run();
                        // Cleared only after a successful run, so the runnable runs at most once.
                        fullyDrawnReporter.h = null;
                    }
                    break;
                case 1:
                    ((androidx.emoji2.text.g.b) mObj).c();
                    break;
                case 2:
                    androidx.fragment.app.d owner = ((androidx.fragment.app.d) mObj);
                    owner.U.registry.restore(owner.j);
                    // Nulled after restoring so the saved state is applied only once.
                    owner.j = null;
                    break;
                case 3:
                    ((FlagHolder) mObj).flag = true;
                    break;
                case 4:
                    InvalidationTracker tracker = (InvalidationTracker) mObj;
                    // Locks tracker.lock and then observedTables. Any other path taking both locks
                    // must use this same order.
                    synchronized (tracker.lock) {
                        tracker.initialized = false;
                        InvalidationTracker.TableTracker syncTriggerSet = tracker.observedTables;
                        synchronized (syncTriggerSet) {
                            Arrays.fill(syncTriggerSet.triggerStates, false);
                            // All trigger states reset, and needsSync forces them to be set up
                            // again on the next sync.
                            syncTriggerSet.needsSync = true;
                        }
                        Closeable obj = tracker.cleanupStatement;
                        if (obj != null) {
                            obj.close();
                        }
                    }
                    break;
                case 6:
                    Dropdown view = (Dropdown) mObj;
                    boolean showing = view.textView.isPopupShowing();
                    // The listener runs before popupShowing is updated, so it can still read the
                    // previous value.
                    view.onPopupShowingChanged(showing);
                    view.popupShowing = showing;
                    break;
                case 7:
                    ((BinderService.ReadyListener) mObj).onReady();
                    break;
                default:
                    ((BinderService.DeathListener) mObj).onDead();
            }
        } catch (Throwable thrown) {
            // The throwable is rethrown as is, not wrapped, including checked IOException from
            // close().
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as from close()) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
