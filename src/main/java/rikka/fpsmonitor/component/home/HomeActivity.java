/*
 * Main screen. It hosts a HomeFragment, supplies the options menu through the MenuCallback
 * methods, and sends menu picks to settings, the compatibility overlay screen, the purchase screen
 * or an about dialog. The purchase item is visible only while DailyRefresher's cached flag is set.
 * Every change of AppState.activeLiveData invalidates the menu, so onPrepareMenu reads that flag
 * again after each change.
 */
package rikka.fpsmonitor.component.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import rikka.fpsmonitor.AppState;
import rikka.fpsmonitor.BaseActivity2;
import rikka.fpsmonitor.DailyRefresher;
import rikka.fpsmonitor.HomeFragment;
import rikka.fpsmonitor.IconAnimationRunnable;
import rikka.fpsmonitor.IconClickListener;
import rikka.fpsmonitor.IconDetachListener;
import rikka.fpsmonitor.MenuCallback;
import rikka.fpsmonitor.PurchaseFragment;
import rikka.fpsmonitor.R;
import rikka.fpsmonitor.component.ComponentActivity;
import rikka.fpsmonitor.component.overlay.CompatibilityModeOverlayActivity;
import rikka.fpsmonitor.component.settings.SettingsActivity;

public final class HomeActivity extends BaseActivity2 implements MenuCallback {
  @Override
  public boolean onMenuItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_settings:
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
      case R.id.action_compat_mode_overlay:
        startActivity(
            new Intent(
                this,
                CompatibilityModeOverlayActivity.class));
        return true;
      case R.id.action_consume_purchases:
        return true;
      case R.id.action_my_purchase:
        {
          int initialValue = PurchaseFragment.VERSION;
          // Starts ComponentActivity by explicit component name inside this package. It passes the
          // PurchaseFragment class name and a null Bundle under two extra keys for that activity
          // to read.
          startActivity(
              new Intent()
                  .setComponent(
                      new ComponentName("rikka.fpsmonitor", ComponentActivity.class.getName()))
                  .putExtra("yNpBYBVhU0PrxSII", PurchaseFragment.class.getName())
                  .putExtra("QSlmheYL3UCTwjgM", (Bundle) null));
          return true;
        }
      case R.id.action_about:
        try {
          // The version string comes from this package's own info. If the lookup throws
          // NameNotFoundException, no dialog appears, but the item still counts as handled.
          String verName = getPackageManager().getPackageInfo("rikka.fpsmonitor", 0).versionName;
          AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
          builder.setView(R.layout.dialog_about);
          // show() must come before the view lookups because the dialog's custom layout is only
          // inflated once it is shown, and findViewById would return null before that.
          AlertDialog dialog = builder.show();
          ((ImageView) dialog.findViewById(R.id.design_about_icon))
              .setImageDrawable(
                  getDrawable(R.mipmap.ic_launcher));
          ((TextView) dialog.findViewById(R.id.design_about_title))
              .setText(getString(R.string.app_name));
          ((TextView) dialog.findViewById(R.id.design_about_version)).setText(verName);
          ((TextView) dialog.findViewById(R.id.design_about_info)).setVisibility(View.GONE);

          View aboutIcon = dialog.findViewById(R.id.design_about_icon);
          // The same runnable object goes to the click listener and to the detach handling below,
          // so removeCallbacks targets the object the listener holds.
          IconAnimationRunnable iconRunnable = new IconAnimationRunnable(aboutIcon);
          aboutIcon.setOnClickListener(new IconClickListener(aboutIcon, iconRunnable));
          // Drop the pending icon animation once the icon is no longer attached
          if (!ViewCompat.isAttachedToWindow(aboutIcon)) aboutIcon.removeCallbacks(iconRunnable);
          else
            aboutIcon.addOnAttachStateChangeListener(new IconDetachListener(aboutIcon, iconRunnable));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return true;
    }
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_appbar_activity);
    getAppBar().applyHomeStyle();
    // The fragment is added only on a fresh start, since after recreation the fragment manager
    // restores it.
    if (savedInstanceState == null) {
      FragmentManager fragmentManager = getFragmentHost();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.fragment_container, new HomeFragment());
      transaction.commit();
    }
    // Registers this activity's own onCreateMenu and onPrepareMenu as menu callbacks.
    addMenuCallback(this);
    // The activity is the lifecycle owner, so the observer is dropped when the activity is
    // destroyed.
    AppState.activeLiveData.observe(this, new FunctionObserverAdapter(new OptionsMenuInvalidator(this)));
  }

  @Override
  public void onCreateMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.main, menu);
  }

  @Override
  public void onPrepareMenu(Menu menu) {
    MenuItem myPurchase = menu.findItem(R.id.action_my_purchase);
    myPurchase.setVisible(DailyRefresher.readCachedFlag());
  }
}
