package rikka.fpsmonitor.component.applist;

import android.os.Bundle;

import rikka.fpsmonitor.AppListFragment;
import rikka.fpsmonitor.BaseActivity2;
import rikka.fpsmonitor.FragmentTransactionRecord;
import rikka.fpsmonitor.R;
import rikka.fpsmonitor.ReturnValue;

/**
 * Hosts AppListFragment under an app bar with an up arrow.
 */
public final class AppListActivity extends BaseActivity2 {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_appbar_activity);
    getAppBar().setHomeAsUp(true);
    // On recreation the fragment manager restores the fragment itself, so replacing again would
    // stack a second copy.
    if (savedInstanceState == null) {
      ReturnValue fragmentManager = getFragmentHost();
      FragmentTransactionRecord transaction = new FragmentTransactionRecord(fragmentManager);
      transaction.replace(R.id.fragment_container, new AppListFragment());
      transaction.commit();
    }
  }
}
