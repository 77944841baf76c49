/*
 * Lets a single Runnable class carry several small deferred jobs. Each case casts the payload to
 * the type it expects, so a type and payload that don't match make run throw ClassCastException.
 */
package rikka.fpsmonitor;

import android.os.RemoteException;
import android.util.Log;
import androidx.room.InvalidationTracker;

/**
 * Runs one of several deferred actions on its payload, chosen by {@code type}.
 */
public final class TaskRunnable2 implements Runnable {

  public final int type;
  public final Object payload;

  public TaskRunnable2(final int type, final Object payload) {
    this.type = type;
    this.payload = payload;
  }

  @Override
  public void run() {
    switch (type) {
      case 0:
        {
          Disposer.dispose((Disposer) payload);
          break;
        }

      case 1:
        {
          ((ResultCallback) (payload)).onResult(false);
          break;
        }

      case 2:
        {
          ClientHolder d = (ClientHolder) payload;
          // Registration happens only when a service is present, and the returned id is stored on
          // the holder. A RemoteException is logged and dropped, and the observer is then not
          // added.
          try {
            if (d.service != null) {
              d.clientId = d.service.registerCallback(d.callback, d.name);
              d.invalidationTracker.addObserver((d.observer != null) ? d.observer : (InvalidationTracker.Observer) null);
            }
          } catch (final RemoteException e) {
            Log.w("ROOM", "Cannot register multi-instance invalidation callback", e);
          }
          break;
        }

      case 3:
        {
          throw null;
        }

      // Every type other than 0 to 3, including negatives, treats the payload as a ready listener.
      default:
        {
          ((ShizukuClient.ReadyListener) payload).onReady();
          break;
        }
    }
  }
}
