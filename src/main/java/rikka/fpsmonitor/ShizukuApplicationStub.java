package rikka.fpsmonitor;

import android.os.Bundle;

import moe.shizuku.server.IShizukuApplication;

/**
 * What the Shizuku server calls back on: its state after attach (the client is ready then) and the
 * result of a permission request, handed to the state listeners.
 */
public abstract class ShizukuApplicationStub extends IShizukuApplication.Stub {

    @Override
    public void bindApplication(Bundle data) {
        ShizukuClient.apiVersion = data.getInt("shizuku:attach-reply-version", -1);
        ShizukuClient.notifyReady();
    }

    @Override
    public void dispatchRequestPermissionResult(int requestCode, Bundle data) {
        int result = data.getBoolean("shizuku:request-permission-reply-allowed", false) ? 0 : -1;
        synchronized (ShizukuClient.readyListeners) {
            for (Object item : ShizukuClient.stateListeners) {
                ShizukuClient.StateListener listener = (ShizukuClient.StateListener) ((ShizukuClient.ListenerHolder) item).value;
                MainHandler.get().post(() -> listener.onState(requestCode, result));
            }
        }
    }
}
