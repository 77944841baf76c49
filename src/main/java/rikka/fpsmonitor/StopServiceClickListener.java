package rikka.fpsmonitor;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

/** Asks Shizuku to remove the running service. */
public final class StopServiceClickListener implements View.OnClickListener {

    public final int kind;
    public final HomeFragment fragment;

    public StopServiceClickListener(int kind, HomeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        ShizukuClient.UserServiceArgs args = FpsMonitorManager.serviceArgs;
        Bundle removeArgs = ShizukuClient.UserServiceArgs.toBundle(args);
        removeArgs.putBoolean("shizuku:user-service-remove", true);
        try {
            ShizukuClient.requireService().removeUserService(ComponentCache.getOrCreate(args), removeArgs);
        } catch (RemoteException | IllegalStateException e) {
            view.setEnabled(true);
        }
    }
}
