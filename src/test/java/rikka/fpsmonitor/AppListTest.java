package rikka.fpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.service.quicksettings.Tile;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rikka.fpsmonitor.component.applist.AppListActivity;
import rikka.fpsmonitor.component.home.HomeActivity;
import rikka.fpsmonitor.component.tile.FpsMonitorTileService;
import rikka.fpsmonitor.stubs.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    private static final String GAME = "org.example.racer";
    private static final String NOTES = "org.example.notes";

    @Rule
    public final ExternalResource device = ServiceTest.device();

    @BeforeClass
    public static void server() throws Exception {
        LicenceServer.install();
    }

    @Before
    public void installApps() {
        install(GAME, "Zeta Racer", ApplicationInfo.CATEGORY_GAME);
        install(NOTES, "Alpha Notes", ApplicationInfo.CATEGORY_UNDEFINED);
    }

    private static void install(String packageName, String label, int category) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.category = category;
        info.applicationInfo.flags = ApplicationInfo.FLAG_HAS_CODE | ApplicationInfo.FLAG_INSTALLED;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".MainActivity";
        activity.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[]{activity};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static AppListActivity openAppList(HomeActivity home) throws InterruptedException {
        View chooseApp = home.findViewById(R.id.choose_app);
        assertTrue(chooseApp.isEnabled());
        chooseApp.performClick();
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ServiceTest.idle(1500);
        return list;
    }

    /** The row showing the app with this label, or null. */
    private static View row(AppListActivity list, String label) {
        RecyclerView recycler = list.findViewById(android.R.id.list);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            if (label.equals(((TextView) child.findViewById(android.R.id.title)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    private static int position(AppListActivity list, String label) {
        RecyclerView recycler = list.findViewById(android.R.id.list);
        return recycler.getChildAdapterPosition(row(list, label));
    }

    private static boolean checked(AppListActivity list, String label) {
        return ((CompoundButton) row(list, label).findViewById(R.id.toggle)).isChecked();
    }

    @Test
    public void chosenAppIsTargetedByTheServiceAndKeptAcrossARestart() throws Exception {
        HomeActivity home = ServiceTest.startService();
        AppListActivity list = openAppList(home);

        View notes = row(list, "Alpha Notes");
        View game = row(list, "Zeta Racer");
        assertNotNull(notes);
        assertNotNull(game);
        // Games come before other apps, whatever their labels.
        assertTrue(position(list, "Zeta Racer") < position(list, "Alpha Notes"));
        assertTrue(((TextView) game.findViewById(android.R.id.summary)).getText().toString().contains("game"));
        assertNotNull(((ImageView) notes.findViewById(android.R.id.icon)).getDrawable());
        assertFalse(checked(list, "Alpha Notes"));

        notes.performClick();
        ServiceTest.idle(500);
        assertTrue(ServiceTest.serviceConfig().targetPackages.contains(NOTES));
        assertTrue(checked(list, "Alpha Notes"));

        ServiceTest.idle(11000);
        home.findViewById(R.id.stop_button).performClick();
        ServiceTest.idle(500);
        home.findViewById(R.id.start_button).performClick();
        ServiceTest.idle(1500);
        assertTrue(ServiceTest.serviceConfig().targetPackages.contains(NOTES));
    }

    @Test
    public void gameOnThroughIncludeGamesCanBeTurnedOff() throws Exception {
        HomeActivity home = ServiceTest.startService();
        AppListActivity list = openAppList(home);

        list.findViewById(R.id.auto_include_games).performClick();
        ServiceTest.idle(500);
        assertTrue(ServiceTest.serviceConfig().includeAllGames);
        assertTrue(checked(list, "Zeta Racer"));
        assertFalse(checked(list, "Alpha Notes"));

        row(list, "Zeta Racer").performClick();
        ServiceTest.idle(500);
        assertTrue(ServiceTest.serviceConfig().ignorePackages.contains(GAME));
        assertFalse(checked(list, "Zeta Racer"));
    }

    @Test
    public void tileShowsAndTogglesTheOverlay() throws Exception {
        FpsMonitorTileService tile = Robolectric.setupService(FpsMonitorTileService.class);
        tile.onStartListening();
        assertEquals(Tile.STATE_UNAVAILABLE, tile.getQsTile().getState());

        HomeActivity home = ServiceTest.startService();
        boolean before = ServiceTest.serviceConfig().overlayEnabled;
        assertEquals(before ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE, tile.getQsTile().getState());

        tile.onClick();
        ServiceTest.idle(500);
        assertEquals(!before, ServiceTest.serviceConfig().overlayEnabled);
        assertEquals(before ? Tile.STATE_INACTIVE : Tile.STATE_ACTIVE, tile.getQsTile().getState());

        tile.onClick();
        ServiceTest.idle(500);
        assertEquals(before, ServiceTest.serviceConfig().overlayEnabled);
        assertEquals(before ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE, tile.getQsTile().getState());

        home.findViewById(R.id.stop_button).performClick();
        ServiceTest.idle(500);
        assertEquals(Tile.STATE_UNAVAILABLE, tile.getQsTile().getState());
        tile.onStopListening();
    }

    @Test
    public void dismissedTilePromptStaysHidden() throws Exception {
        HomeActivity home = ServiceTest.startService();
        assertEquals(View.VISIBLE, home.findViewById(R.id.qs_tile_add).getVisibility());
        // The request goes to Robolectric's status bar service, which takes it and never answers.
        home.findViewById(R.id.qs_tile_add).performClick();
        ServiceTest.idle(200);
        assertEquals(View.VISIBLE, home.findViewById(R.id.qs_tile_add).getVisibility());
        home.findViewById(R.id.qs_tile_dismiss).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.qs_tile_add).getVisibility());

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ServiceTest.idle(500);
        assertEquals(View.GONE, again.findViewById(R.id.qs_tile_add).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.qs_tile_description).getVisibility());
    }
}
