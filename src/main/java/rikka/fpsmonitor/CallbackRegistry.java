package rikka.fpsmonitor;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The service's registered app callbacks. broadcast queues a one-shot listener and posts the
 * drain (TaskRunnable's default branch), which calls every queued listener for every callback
 * with the protocol version the callback registered with, then empties the queue.
 */
public final class CallbackRegistry extends RemoteCallbackList<IStateCallback> {

    /** The version each callback passed to registerCallback. */
    public static final HashMap<IStateCallback, Integer> states = new HashMap<>();

    /** Listeners waiting for the next drain. */
    public static final ArrayList<CallbackListener> listeners = new ArrayList<>();

    public interface CallbackListener {
        void onState(IStateCallback callback, int version) throws RemoteException;
    }

    public void broadcast(CallbackListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        MainHandler.get().post(new TaskRunnable(5, this));
    }

    @Override
    public void onCallbackDied(IStateCallback callback) {
        synchronized (states) {
            states.remove(callback);
        }
    }
}
