/*
 * Shows the app list screen. It loads a layout with a fragment container, turns on the up arrow,
 * and puts an AppListFragment into the container on a fresh start.
 */
package rikka.fpsmonitor.component.applist;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import rikka.fpsmonitor.AppListFragment;
import rikka.fpsmonitor.BaseActivity2;
import rikka.fpsmonitor.R;

public final class AppListActivity extends BaseActivity2 {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_appbar_activity);
    getAppBar().setHomeAsUp(true);
    // After recreation the fragment manager restores the existing fragment, so adding another here
    // would stack a duplicate.
    if (savedInstanceState == null) {
      FragmentManager fragmentManager = getFragmentHost();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.fragment_container, new AppListFragment());
      transaction.commit();
    }
  }
}
