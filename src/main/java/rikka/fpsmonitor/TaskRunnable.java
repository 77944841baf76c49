package rikka.fpsmonitor;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A single Runnable for several tasks; kind picks both the action and the type target is cast to.
 */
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
        ((Toolbar) target).n();
        return;
      case 1:
        Context context = (Context) target;
        // Zero core threads with a keep-alive of 0, so the one worker ends as soon as it is idle.
        ThreadPoolExecutor threadPoolExecutor =
            new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        threadPoolExecutor.execute(new ListenerRunnable(4, context));
        return;
      case 2:
        ((Toggleable) target).setActive(true);
        return;
      case 3:
        ((FpsMonitorManager.ShowListener) target).onShow();
        return;
      case 4:
        HomeFragment homeFragment = (HomeFragment) target;
        final int requestCode = HomeFragment.PERMISSION_REQUEST;
        // Does nothing once the fragment is destroyed, so its views are never touched.
        if (homeFragment.destroyed) {
          return;
        }
        IBinder binder = ShizukuClient.binder;
        // With no binder, or a failed ping, the warning is shown (0 is View.VISIBLE).
        boolean alive = binder != null && binder.pingBinder();
        if (!alive) {
          homeFragment.binding.binderWarning.root.setVisibility(0);
        }

        if (FpsMonitorManager.connected) {
          // The notice is hidden (8 is View.GONE) when the cached flag is true, and shown
          // otherwise.
          homeFragment.binding.flagNotice.root.setVisibility(
              !!DailyRefresher.readCachedFlag() ? 8 : 0);
        }
        return;
      default:
        // Sends each registered callback's stored state to every listener, then clears the
        // listener list.
        RemoteCallbackList callbackList = (CallbackRegistry) target;
        ArrayList allListeners = CallbackRegistry.listeners;
        int count = callbackList.beginBroadcast();
        for (int index = 0; index < count; index++) {
          IStateCallback callback =
              (IStateCallback) callbackList.getBroadcastItem(index);
          StateMap states = CallbackRegistry.states;
          Integer storedState = null;
          synchronized (states) {
            Integer value = (Integer) states.getOrDefault((Object) callback, (Object) null);
            if (value != null) {
              storedState = value;
            }
          }
          // A callback with no stored state is reported as state 1.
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
                listener.onState(callback, state);
              } catch (Throwable ignored) {
              }
              j++;
            }
          }
        }
        // finishBroadcast must pair with beginBroadcast before another broadcast can begin.
        callbackList.finishBroadcast();
        ArrayList listenersToClear = CallbackRegistry.listeners;
        synchronized (listenersToClear) {
          // Listeners are one-shot: the list is emptied after one broadcast.
          listenersToClear.clear();
        }
        return;
    }
  }
}
