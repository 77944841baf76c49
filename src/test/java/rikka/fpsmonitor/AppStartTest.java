package rikka.fpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import rikka.fpsmonitor.component.home.HomeActivity;
import rikka.fpsmonitor.component.settings.SettingsActivity;
import rikka.fpsmonitor.stubs.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() throws Exception {
        LicenceServer.install();
    }

    private static HomeActivity start() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return controller.get();
    }

    @Test
    public void startOpensHomeInTheUnpaidState() {
        HomeActivity activity = start();
        // onCreate ran to its end: the listeners it registers last are there.
        assertNotNull(FpsMonitorManager.trialEndedText);
        assertFalse(FpsMonitorManager.readyListeners.isEmpty());
        assertEquals(Boolean.FALSE, AppState.activeLiveData.getValue());
        // No Shizuku here: its card shows, the service is not running.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shizuku).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.server_not_running).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.server_is_running).getVisibility());

        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_my_purchase).isVisible());
    }

    @Test
    public void menuOpensSettingsAndAbout() throws Exception {
        HomeActivity activity = start();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);

        activity.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        activity.onOptionsItemSelected(menu.findItem(R.id.action_about));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) dialog.findViewById(R.id.design_about_version)).getText().toString());
        assertTrue(dialog.isShowing());
    }
}
