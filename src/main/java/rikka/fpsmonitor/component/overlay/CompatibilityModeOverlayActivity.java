/*
 * Opens the compatibility-mode overlay screen. It loads a layout with a fragment container, turns
 * on the up arrow, and places a CompatibilityModeOverlayFragment in it on first creation.
 */
package rikka.fpsmonitor.component.overlay;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import rikka.fpsmonitor.BaseActivity2;
import rikka.fpsmonitor.CompatibilityModeOverlayFragment;
import rikka.fpsmonitor.R;

public final class CompatibilityModeOverlayActivity extends BaseActivity2 {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_appbar_activity);
    getAppBar().setHomeAsUp(true);
    // Skipped on recreation because the restored fragment is already attached.
    if (savedInstanceState == null) {
      FragmentManager fragmentManager = getFragmentHost();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.fragment_container, new CompatibilityModeOverlayFragment());
      transaction.commit();
    }
  }
}
