package rikka.fpsmonitor.component.overlay;

import android.os.Bundle;

import rikka.fpsmonitor.BaseActivity2;
import rikka.fpsmonitor.CompatibilityModeOverlayFragment;
import rikka.fpsmonitor.FragmentTransactionRecord;
import rikka.fpsmonitor.R;
import rikka.fpsmonitor.ReturnValue;

/**
 * Hosts CompatibilityModeOverlayFragment under an app bar with an up arrow.
 */
public final class CompatibilityModeOverlayActivity extends BaseActivity2 {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_appbar_activity);
    getAppBar().setHomeAsUp(true);
    // Added only on first creation so a restored fragment is not duplicated.
    if (savedInstanceState == null) {
      ReturnValue fragmentManager = getFragmentHost();
      FragmentTransactionRecord transaction = new FragmentTransactionRecord(fragmentManager);
      transaction.replace(R.id.fragment_container, new CompatibilityModeOverlayFragment());
      transaction.commit();
    }
  }
}
