/*
 * Base activity that installs a custom layout inflater factory wrapping the AppCompat delegate,
 * then styles the window's navigation bar unless a subclass opts out.
 */
package rikka.fpsmonitor;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAGS = 0;

    public void applyWindowTheme() {
        Window win = getWindow();
        Resources.Theme theme = getTheme();

        if (win != null) {
            View decor = win.getDecorView();
            if (decor != null) {
                // Posted to the decor view so the runnable executes later on the UI thread, not
                // during onCreate.
                decor.post(new NavigationBarColorRunnable(win, 2, theme));
            }
        }

    }

    /**
     * Subclasses override this to return false and skip applyWindowTheme.
     */
    public boolean shouldApplyTheme() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(this);
        InflaterFactory layoutFactoryProxy = new InflaterFactory(getDelegate());

        // Must precede super.onCreate: a LayoutInflater accepts only one factory, and AppCompat
        // installs its own there if none is set yet.
        inflater.setFactory2(layoutFactoryProxy);
        super.onCreate(savedInstanceState);

        if (shouldApplyTheme()) {
            applyWindowTheme();
        }
    }
}
