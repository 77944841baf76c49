package rikka.fpsmonitor;

import android.view.View;

/** Shizuku is there: its download card goes and the service can be started. */
public final class HomeStatusListener implements ShizukuClient.ReadyListener {

    public final HomeFragment fragment;

    public HomeStatusListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        if (fragment.binding == null) {
            return;
        }
        fragment.binding.shizuku.rootView.setVisibility(View.GONE);
        fragment.binding.status.serverNotRunning.startButton.setEnabled(true);
    }
}
