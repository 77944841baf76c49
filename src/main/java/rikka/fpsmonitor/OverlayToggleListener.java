package rikka.fpsmonitor;

import android.os.RemoteException;
import android.view.View;

public final class PermissionToggleListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    int requestCode = HomeFragment.PERMISSION_REQUEST;
    var shouldEnable = false;
    var enabled = FpsMonitorManager.configState.getValue().showOverlay;
    shouldEnable = !enabled;
    try {
        FpsMonitorManager.service.setOverlayEnabled(shouldEnable);
    }catch (RemoteException e){
      throw new RuntimeException(e);
    }
  }
}
