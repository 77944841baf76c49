package rikka.fpsmonitor.component.export;

import android.os.Bundle;

import rikka.fpsmonitor.BaseActivity2;
import rikka.fpsmonitor.ExportFragment;
import rikka.fpsmonitor.FragmentTransactionRecord;
import rikka.fpsmonitor.R;
import rikka.fpsmonitor.ReturnValue;

/**
 * Hosts ExportFragment under an app bar with an up arrow.
 */
public final class ExportRecordsActivity extends BaseActivity2 {
  public static final int INITIAL_VALUE = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_appbar_activity);
    getAppBar().setHomeAsUp(true);
    // The fragment is added only on first creation; after recreation the restored one is kept
    // rather than duplicated.
    if (savedInstanceState == null) {
      ExportFragment fragment = new ExportFragment();

      ReturnValue fragmentManager = getFragmentHost();
      FragmentTransactionRecord transaction = new FragmentTransactionRecord(fragmentManager);
      transaction.replace(R.id.fragment_container, fragment);
      transaction.commit();
    }
  }
}
