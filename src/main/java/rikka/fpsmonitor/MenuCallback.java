package rikka.fpsmonitor;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/** Adds items to an activity's options menu (see {@link BaseActivity2#addMenuCallback}). */
public interface MenuCallback {

    void onCreateMenu(Menu menu, MenuInflater inflater);

    void onPrepareMenu(Menu menu);

    boolean onMenuItemSelected(MenuItem item);
}
