package rikka.fpsmonitor;

import android.os.RemoteException;

/**
 * Shizuku's binder arrived: when the app may use it, connect to the monitor service if it is
 * already running (it is not started from here).
 */
public final class BinderReceivedListener implements ShizukuClient.ReadyListener {

    @Override
    public void onReady() {
        try {
            if (ShizukuClient.requireService().checkSelfPermission()) {
                ShizukuClient.startUserService(FpsMonitorManager.serviceArgs, FpsMonitorManager.serviceConnection);
            }
        } catch (RemoteException | RuntimeException e) {
            // Shizuku went away again; its death listener takes over.
        }
    }
}
