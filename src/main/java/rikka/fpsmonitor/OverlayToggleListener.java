/*
 * Toggles the overlay on click, asking the service for the opposite of the config's showOverlay.
 */
package rikka.fpsmonitor;

import android.os.RemoteException;
import android.view.View;

public final class OverlayToggleListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    boolean shouldEnable = !FpsMonitorManager.configState.getValue().showOverlay;
    try {
        FpsMonitorManager.service.setOverlayEnabled(shouldEnable);
    }catch (RemoteException e){
      // A binder failure becomes an unchecked crash.
      throw new RuntimeException(e);
    }
  }
}
