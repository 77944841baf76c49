/*
 * Sets the layout's toolbar as the action bar and routes the options menu through registered
 * MenuCallbacks, called in order of adding; up closes the activity.
 */
package rikka.fpsmonitor;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An activity with the app bar of {@code fragment_appbar_activity}, its fragments in
 * {@code fragment_container} and menu callbacks.
 */
public class BaseActivity2 extends BaseActivity {

    /**
     * Copy-on-write, so a callback added while the menu loops run does not disturb the iteration
     * in progress.
     */
    private final CopyOnWriteArrayList<MenuCallback> menuCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installs the toolbar only when the layout has one and no action bar is set yet, so later
        // content changes leave it alone.
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
    }

    public AppBar getAppBar() {
        return new AppBar(getSupportActionBar());
    }

    public FragmentManager getFragmentHost() {
        return getSupportFragmentManager();
    }

    public void addMenuCallback(MenuCallback callback) {
        menuCallbacks.add(callback);
        // Rebuilds the menu so the new callback's onCreateMenu runs.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        for (MenuCallback callback : menuCallbacks) {
            callback.onCreateMenu(menu, getMenuInflater());
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        for (MenuCallback callback : menuCallbacks) {
            callback.onPrepareMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        for (MenuCallback callback : menuCallbacks) {
            // The first callback that returns true consumes the item; later ones and the
            // superclass are not asked.
            if (callback.onMenuItemSelected(item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
