package rikka.fpsmonitor;

import android.os.RemoteException;
import android.view.View;

/**
 * Starts the service through Shizuku: at once when the app holds Shizuku's permission, otherwise
 * after the user grants it (HomeFragment.onState).
 */
public final class StartServiceClickListener implements View.OnClickListener {

    public final int kind;
    public final HomeFragment fragment;

    public StartServiceClickListener(int kind, HomeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (ShizukuClient.service == null) {
            fragment.binding.shizuku.rootView.setVisibility(View.VISIBLE);
            return;
        }
        view.setEnabled(false);
        try {
            if (ShizukuClient.requireService().checkSelfPermission()) {
                FpsMonitorManager.bindService();
            } else {
                ShizukuClient.requireService().requestPermission(HomeFragment.PERMISSION_REQUEST);
            }
        } catch (RemoteException e) {
            view.setEnabled(true);
        }
    }
}
