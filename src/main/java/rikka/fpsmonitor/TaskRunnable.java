/*
 * Runnable that dispatches on an int kind to an action on its target. Kind 0 shows a toolbar
 * overflow menu, 3 notifies a show listener, and 4 refreshes warning panels on the home fragment.
 * Every other kind takes the default branch, which casts the target to CallbackRegistry and
 * broadcasts stored states to its listeners.
 */
package rikka.fpsmonitor;

import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class TaskRunnable implements Runnable {
  public final int kind;
  public final Object target;

  public TaskRunnable(int kind, Object obj) {
    this.kind = kind;
    this.target = obj;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        ((Toolbar) target).showOverflowMenu();
        return;
      case 3:
        ((FpsMonitorManager.ShowListener) target).onShow();
        return;
      case 4:
        HomeFragment homeFragment = (HomeFragment) target;
        // When the fragment's binding is null, nothing is touched.
        if (homeFragment.binding == null) {
          return;
        }
        IBinder binder = ShizukuClient.binder;
        // With no binder, or a failed ping, the warning is shown.
        boolean alive = binder != null && binder.pingBinder();
        // This only ever shows the Shizuku warning; nothing here hides it.
        if (!alive) {
          homeFragment.binding.shizuku.rootView.setVisibility(View.VISIBLE);
        }

        if (FpsMonitorManager.connected) {
          // The notice is hidden when the cached flag is true, and shown
          // otherwise.
          homeFragment.binding.purchase.rootView.setVisibility(
              DailyRefresher.readCachedFlag() ? View.GONE : View.VISIBLE);
        }
        return;
      default:
        // beginBroadcast and finishBroadcast must pair. Between them each registered callback is
        // looked up in the shared state map, with 1 used when no state is stored, and the current
        // state is passed to every listener.
        RemoteCallbackList callbackList = (CallbackRegistry) target;
        int count = callbackList.beginBroadcast();
        for (int index = 0; index < count; index++) {
          IStateCallback callback =
              (IStateCallback) callbackList.getBroadcastItem(index);
          java.util.Map states = CallbackRegistry.states;
          Integer storedState;
          synchronized (states) {
            storedState = (Integer) states.getOrDefault(callback, null);
          }
          int state = 1;
          if (storedState != null) {
            state = storedState;
          }
          ArrayList listeners = CallbackRegistry.listeners;
          synchronized (listeners) {
            int j = 0;
            int size = listeners.size();
            while (j < size) {
              CallbackRegistry.CallbackListener listener = (CallbackRegistry.CallbackListener) CallbackRegistry.listeners.get(j);
              try {
                // Exceptions from a listener are swallowed, so one failing listener does not stop
                // the others or the broadcast.
                listener.onState(callback, state);
              } catch (Throwable ignored) {
              }
              j++;
            }
          }
        }
        callbackList.finishBroadcast();
        ArrayList listenersToClear = CallbackRegistry.listeners;
        // Once the broadcast ends, the listener list is emptied, so each listener is notified by
        // at most one broadcast.
        synchronized (listenersToClear) {
          listenersToClear.clear();
        }
        return;
    }
  }
}
