/*
 * Checks the customize and settings screens against a running service. Preferences are set through
 * the real rows and dialogs, and the results are read back from the overlay window, the service
 * config and the files kept across a restart. Helpers build each started activity by hand from its
 * intent, find a preference's row by laying out the list, and drive the list and colour dialogs.
 * Two tests stop and restart the service after more than 10 s of looper time, so the values come
 * from the saved file rather than memory.
 */
package rikka.fpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.QueuedWork;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceDataStore;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import rikka.fpsmonitor.component.home.HomeActivity;
import rikka.fpsmonitor.stubs.LicenceServer;
import rikka.fpsmonitor.stubs.TaskStack;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final ExternalResource device = ServiceTest.device();

    @BeforeClass
    public static void server() throws Exception {
        LicenceServer.install();
    }

    /** Builds the activity the last click on from started. */
    private static FragmentActivity started(Activity from) throws Exception {
        // Robolectric only records started intents, so the class named in the intent is loaded and
        // built; the cast fails if it is not a FragmentActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
        ServiceTest.idle(200);
        return activity;
    }

    private static PreferenceFragmentCompat screen(FragmentActivity activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static <T extends Preference> T preference(FragmentActivity activity, String key) {
        return screen(activity).findPreference(key);
    }

    /** Clicks the row of the preference in the screen's list, as a finger would. */
    private static void click(FragmentActivity activity, String key) throws Exception {
        row(activity, key).performClick();
        ServiceTest.idle(300);
    }

    /** The row of the preference in the screen's list, scrolled into view. */
    private static View row(FragmentActivity activity, String key) {
        RecyclerView list = screen(activity).getListView();
        // The adapter maps the key to a position; scrolling there and a full layout make a holder
        // exist, otherwise findViewHolderForAdapterPosition gives null.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the list preference's dialog and picks the entry of value. */
    private static void choose(FragmentActivity activity, String key, String value) throws Exception {
        click(activity, key);
        // The preference dialog sits in the screen's parent fragment manager under the preference
        // library's fixed tag.
        DialogFragment fragment = (DialogFragment) screen(activity).getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ListView list = ((AlertDialog) fragment.requireDialog()).getListView();
        int index = ((ListPreference) preference(activity, key)).findIndexOfValue(value);
        // getChildAt(index) relies on the wanted entry being one of the visible rows; both
        // position and id are the entry's index.
        list.performItemClick(list.getChildAt(index), index, index);
        ServiceTest.idle(300);
    }

    /** Opens the colour preference's picker, switches it to custom and enters the ARGB colour. */
    private static void pickColor(FragmentActivity activity, String key, int color) throws Exception {
        click(activity, key);
        // The picker is found in the activity's own manager under "color_" plus the key.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("color_" + key);
        AlertDialog dialog = (AlertDialog) fragment.requireDialog();
        // The neutral button switches the picker to custom mode, where the hex field is.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        EditText hex = dialog.findViewById(com.jaredrummler.android.colorpicker.R.id.cpv_hex);
        hex.requestFocus();
        // %08X writes all eight ARGB digits, so 0x40FF0000 becomes "40FF0000" and the alpha is
        // kept.
        hex.setText(String.format("%08X", color));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceTest.idle(300);
    }

    /** Waits (the frames come in real time) for the service to show a window other than old. */
    private static ViewGroup overlayWindow(ViewGroup old) throws Exception {
        // At most 50 rounds of 100 ms looper time plus 100 ms of sleep; with null, any window ends
        // the wait.
        for (int i = 0; i < 50 && ServiceTest.overlayWindow() == old; i++) {
            ServiceTest.idle(100);
            Thread.sleep(100);
        }
        assertNotSame(old, ServiceTest.overlayWindow());
        return ServiceTest.overlayWindow();
    }

    private static int tint(ViewGroup overlay) throws Exception {
        // The tint is read by reflection from the mTint field of the background's constant state;
        // if that state class has no such field this throws NoSuchFieldException.
        Object state = overlay.getBackground().getConstantState();
        Field field = state.getClass().getDeclaredField("mTint");
        field.setAccessible(true);
        return ((ColorStateList) field.get(state)).getDefaultColor();
    }

    private static void assertOverlay(ViewGroup overlay) throws Exception {
        assertNotNull(overlay);
        // The gravity reflects the bottom_left choice made by the test.
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, ((WindowManager.LayoutParams) overlay.getLayoutParams()).gravity);
        // The CPU usage line (a percentage) is shown under the FPS line.
        String text = ((TextView) overlay.getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("FPS\n") && text.contains("%"));
        // The tint is the colour pickColor entered.
        assertEquals(0x40FF0000, tint(overlay));
    }

    @Test
    public void customizeChangesTheRunningOverlayAndIsKept() throws Exception {
        HomeActivity home = ServiceTest.startService();
        TaskStack.get().moveToFront(RecordsTest.GAME, RecordsTest.GAME + ".MainActivity");
        // With GAME in front the service shows its first window; null means any window counts.
        overlayWindow(null);
        home.findViewById(R.id.customize).performClick();
        FragmentActivity screen = started(home);
        ViewGroup before = ServiceTest.overlayWindow();
        // The defaults before any change: top right and no percentage line.
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((WindowManager.LayoutParams) before.getLayoutParams()).gravity);
        assertFalse(((TextView) before.getChildAt(0)).getText().toString().contains("%"));

        // These three changes are what assertOverlay checks: gravity, the percentage line after
        // the a7 click, and the tint.
        choose(screen, "a1", "bottom_left");
        click(screen, "a7");
        pickColor(screen, "a10", 0x40FF0000);
        // The next frame (one a second, in real time) draws the lines.
        Thread.sleep(1200);
        ServiceTest.idle(200);
        ViewGroup overlay = ServiceTest.overlayWindow();
        assertOverlay(overlay);

        // Saved 10 s after the last change; the screen closes with the service.
        ServiceTest.idle(10500);
        // Stopping the service must also finish the customize screen.
        home.findViewById(R.id.stop_button).performClick();
        ServiceTest.idle(500);
        assertTrue(screen.isFinishing());

        // The restarted service builds its window from its file.
        home.findViewById(R.id.start_button).performClick();
        // Waits for a window other than the old one, so the check is on the window the new service
        // built.
        overlayWindow(overlay);
        Thread.sleep(1200);
        ServiceTest.idle(200);
        assertOverlay(ServiceTest.overlayWindow());
    }

    /** Every preference of the screen reads back what it wrote, through the service and its file. */
    @Test
    public void everyCustomizeKeyRoundTripsThroughTheServiceAndItsFile() throws Exception {
        HomeActivity home = ServiceTest.startService();
        home.findViewById(R.id.customize).performClick();
        FragmentActivity screen = started(home);
        PreferenceScreen preferences = screen(screen).getPreferenceScreen();
        Map<String, Object> written = new HashMap<>();
        // Seek bars get 10, 13, 16 and so on, so no two share a value and none equals the read
        // default of 0.
        int number = 7;
        for (int i = 0; i < preferences.getPreferenceCount(); i++) {
            // Each top-level entry is cast to a group, and the last branch casts any other
            // preference to a colour preference.
            PreferenceGroup group = (PreferenceGroup) preferences.getPreference(i);
            for (int j = 0; j < group.getPreferenceCount(); j++) {
                Preference preference = group.getPreference(j);
                String key = preference.getKey();
                if (preference instanceof TwoStatePreference) {
                    TwoStatePreference toggle = (TwoStatePreference) preference;
                    toggle.setChecked(!toggle.isChecked());
                    written.put(key, toggle.isChecked());
                } else if (preference instanceof SeekBarPreference) {
                    ((SeekBarPreference) preference).setValue(number += 3);
                    written.put(key, number);
                } else if (preference instanceof ListPreference) {
                    ((ListPreference) preference).setValue("center_right");
                    written.put(key, "center_right");
                } else {
                    ((ColorPreferenceCompat) preference).saveValue(0x12345600 + j);
                    written.put(key, 0x12345600 + j);
                }
            }
        }
        // Past the 10 s save delay, then a restart, so the values come back from the file.
        ServiceTest.idle(10500);
        home.findViewById(R.id.stop_button).performClick();
        ServiceTest.idle(500);
        home.findViewById(R.id.start_button).performClick();
        ServiceTest.idle(1500);

        home.findViewById(R.id.customize).performClick();
        screen = started(home);
        PreferenceDataStore store = screen(screen).getPreferenceManager().getPreferenceDataStore();
        for (Map.Entry<String, Object> entry : written.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // The default is never the written value: the negation for booleans, 0 for ints and
            // null for strings, so a lost key fails the assert.
            Object read = value instanceof Boolean ? (Object) store.getBoolean(key, !(Boolean) value)
                    : value instanceof Integer ? (Object) store.getInt(key, 0) : store.getString(key, null);
            assertEquals(key, value, read);
        }
        // 25 keys were written; the count catches a group being skipped.
        assertEquals(25, written.size());
    }

    /** In compatibility mode the app draws the overlay: the two window-only switches are off. */
    @Test
    public void compatibilityModeTurnsOffTheCaptureAndLockScreenSwitches() throws Exception {
        HomeActivity home = ServiceTest.startService();
        // Compat mode is set on the service before the screen opens, so the screen sees it when it
        // is created.
        FpsMonitorManager.service.setCompatModeEnabled(true);
        ServiceTest.idle(300);
        home.findViewById(R.id.customize).performClick();
        FragmentActivity screen = started(home);
        TwoStatePreference captures = preference(screen, "a13");
        TwoStatePreference lockScreen = preference(screen, "a18");
        // a13 must be both disabled and unchecked, with the compat-mode notice at the end of its
        // summary.
        assertFalse(captures.isEnabled() || captures.isChecked());
        assertTrue(captures.getSummary().toString().endsWith(screen.getString(R.string.this_feature_is_not_supported_under_compat_mode)));
        // a18 is disabled yet stays checked.
        assertFalse(lockScreen.isEnabled());
        assertTrue(lockScreen.isChecked());

        MonitorConfig config = ServiceTest.serviceConfig();
        boolean hidden = config.hideFromCaptures;
        // Writing a13 through the data store in compat mode leaves the service's hideFromCaptures
        // as it was.
        screen(screen).getPreferenceManager().getPreferenceDataStore().putBoolean("a13", !hidden);
        assertEquals(hidden, config.hideFromCaptures);
    }

    @Test
    public void legacySettingIsStoredAndReachesTheRunningService() throws Exception {
        HomeActivity home = ServiceTest.startService();
        // A RoboMenu stands in for the options menu, so the settings item can be selected without
        // a toolbar.
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        FragmentActivity settings = started(home);
        assertFalse(((TwoStatePreference) preference(settings, "legacy")).isChecked());

        click(settings, "legacy");
        // One click must change both the app-side flag and the service's showItemNames.
        assertTrue(GeneralConfigManager.isLegacy());
        assertTrue(ServiceTest.serviceConfig().showItemNames);

        // Kept in the app's "local" preferences file for the next start.
        QueuedWork.waitToFinish();
        // waitToFinish above flushes pending apply() writes, so local.xml is on disk to read.
        File file = new File(home.createDeviceProtectedStorageContext().getDataDir(), "shared_prefs/local.xml");
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("<boolean name=\"legacy\" value=\"true\" />"));

        settings.finish();
        // A new settings screen must show the stored value after the first one finished.
        home.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        settings = started(home);
        assertTrue(((TwoStatePreference) preference(settings, "legacy")).isChecked());
    }
}
