/*
 * Shows the export-records screen. It loads a layout with a fragment container, turns on the up
 * arrow, and inserts an ExportFragment on first creation.
 */
package rikka.fpsmonitor.component.export;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import rikka.fpsmonitor.BaseActivity2;
import rikka.fpsmonitor.ExportFragment;
import rikka.fpsmonitor.R;

public final class ExportRecordsActivity extends BaseActivity2 {
  public static final int INITIAL_VALUE = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_appbar_activity);
    getAppBar().setHomeAsUp(true);
    // A saved state means the fragment manager has already restored the ExportFragment, so a new
    // one is built and committed only when there is none.
    if (savedInstanceState == null) {
      ExportFragment fragment = new ExportFragment();

      FragmentManager fragmentManager = getFragmentHost();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.fragment_container, fragment);
      transaction.commit();
    }
  }
}
