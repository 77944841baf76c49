package rikka.fpsmonitor;

import android.os.RemoteException;
import android.view.View;

/** Turns records on or off in the service; the switch follows the service's answer. */
public final class RecordsToggleListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        Boolean enabled = FpsMonitorManager.recordsEnabled.getValue();
        try {
            FpsMonitorManager.service.setRecordsEnabled(enabled == null || !enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
