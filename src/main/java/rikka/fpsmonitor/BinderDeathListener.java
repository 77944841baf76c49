/*
 * When the watched binder dies, marks ShizukuClient not ready and reports a null binder through
 * onBinderChanged.
 */
package rikka.fpsmonitor;

import android.os.IBinder;

public final class BinderDeathListener implements IBinder.DeathRecipient {

    @Override
    public final void binderDied() {
        ShizukuClient.ready = false;
        ShizukuClient.onBinderChanged(null, null);
    }
}
