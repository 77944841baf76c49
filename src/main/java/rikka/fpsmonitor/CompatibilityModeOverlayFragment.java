package rikka.fpsmonitor;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Explains compatibility mode and turns it on or off in the service. In compatibility mode the
 * service hides its own overlay and writes each frame to shared memory; the app then draws the
 * overlay itself (OverlayBridge starts and stops CompatibilityModeOverlayService when the
 * service's config changes). The switch works only while the service is connected.
 */
public final class CompatibilityModeOverlayFragment extends BaseFragment
        implements FpsMonitorManager.ShowListener, FpsMonitorManager.ReadyListener {

    public SwitchMaterial toggle;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.compatibility_mode_overlay_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        toggle = view.findViewById(R.id.toggle);
        // The switch has already flipped when the click arrives: its state is the one asked for.
        toggle.setOnClickListener(v -> {
            boolean enabled = toggle.isChecked();
            try {
                FpsMonitorManager.service.setCompatModeEnabled(enabled);
            } catch (RemoteException e) {
                Log.e("CompatibilityModeOverlay", "setDebugEnabled", e);
                FpsMonitorManager.MonitorConfig config = FpsMonitorManager.configState.getValue();
                toggle.setChecked(config != null && config.compatModeEnabled);
            }
        });
        FpsMonitorManager.configState.observe(getViewLifecycleOwner(),
                config -> toggle.setChecked(config.compatModeEnabled));
        toggle.setEnabled(FpsMonitorManager.connected);
        FpsMonitorManager.addShowListener(this);
        FpsMonitorManager.addReadyListener(this, false);
    }

    @Override
    public final void onDestroyView() {
        FpsMonitorManager.showListeners.remove(this);
        FpsMonitorManager.readyListeners.remove(this);
        toggle = null;
        super.onDestroyView();
    }

    /** The service connected. */
    @Override
    public final void onShow() {
        if (toggle != null) {
            toggle.setEnabled(true);
        }
    }

    @Override
    public final void onDisconnected() {
        if (toggle != null) {
            toggle.setEnabled(false);
        }
    }
}
