package rikka.fpsmonitor;

import android.os.IBinder;

/**
 * Linked to a registered callback's binder. When the app dies, its stored version is dropped.
 */
public final class CallbackDeathRecipient implements IBinder.DeathRecipient {

    public final IBinder binder;
    public final IStateCallback callback;

    public CallbackDeathRecipient(IBinder binder, IStateCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void binderDied() {
        binder.unlinkToDeath(this, 0);
        synchronized (CallbackRegistry.states) {
            CallbackRegistry.states.remove(callback);
        }
    }
}
