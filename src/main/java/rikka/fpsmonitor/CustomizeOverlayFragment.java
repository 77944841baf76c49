/*
 * Builds the overlay customization screen from R.xml.customize_overlay, with every value read and
 * written through CustomizeOverlaySettingsProvider. While the screen exists it is registered with
 * FpsMonitorManager as a ready listener, and it closes its activity when the service disconnects.
 * When the preferences are created, it reads the cached MonitorConfig once and locks the
 * capture-hiding ("a13") and lock-screen-hiding ("a18") switches that cannot work. The reason is
 * shown in each switch's summary. Missing data, compat mode or an SDK below 33 each lead to a
 * lock.
 */
package rikka.fpsmonitor;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.PreferenceDataStore;
import androidx.preference.TwoStatePreference;

public final class CustomizeOverlayFragment extends BasePreferenceFragment implements FpsMonitorManager.ReadyListener {
    /**
     * Turns an API level into the Android release label shown to users. Levels 23 to 34 have
     * names, and 31 and 32 both give "12". Any other level falls through to "SDK " plus the
     * number, so 35 gives "SDK 35".
     */
    public static final String sdkVersionName(int sdkVersion) {
        String name;
        switch (sdkVersion) {
            case 23:
                name = "6.0";
                break;
            case 24:
                name = "7.0";
                break;
            case 25:
                name = "7.1";
                break;
            case 26:
                name = "8.0";
                break;
            case 27:
                name = "8.1";
                break;
            case 28:
                name = "9";
                break;
            case 29:
                name = "10";
                break;
            case 30:
                name = "11";
                break;
            case 31:
            case 32:
                name = "12";
                break;
            case 33:
                name = "13";
                break;
            case 34:
                name = "14";
                break;
            default:
                name = "SDK " + sdkVersion;
        }

        return name;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the removal in onDestroy, so the manager keeps no
        // reference to a destroyed fragment.
        FpsMonitorManager.addReadyListener(this, true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        FpsMonitorManager.readyListeners.remove(this);
    }

    /**
     * Once the service disconnects, this screen closes its hosting activity.
     */
    @Override
    public final void onDisconnected() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        this.addPreferencesFromResource(R.xml.customize_overlay);
        FpsMonitorManager.MonitorConfig config = FpsMonitorManager.configState.getValue();
        // A config that has not arrived yet counts as compat mode being off.
        boolean compatibilityMode = config != null && config.compatModeEnabled;
        // The data-ready check comes first, so on a device without data the "not supported by your
        // device" note wins even when compat mode is on. In both branches the switch is also
        // forced unchecked.
        if (!FpsMonitorManager.dataReady) {
            TwoStatePreference preference = this.findPreference("a13");
            preference.setEnabled(false);
            preference.setChecked(false);
            preference.setSummary(getString(R.string.customize_overlay_hide_from_screen_captures_summary) + "\n" + getString(R.string.this_feature_is_not_supported_by_your_device));
        } else if (compatibilityMode) {
            TwoStatePreference preference = this.findPreference("a13");
            preference.setEnabled(false);
            preference.setChecked(false);
            preference.setSummary(getString(R.string.customize_overlay_hide_from_screen_captures_summary) + "\n" + getString(R.string.this_feature_is_not_supported_under_compat_mode));
        }

        // In compat mode the lock-screen switch is shown checked, because the provider cannot
        // change it there. Below SDK 33 it is shown unchecked, and the summary names the required
        // and current releases. For example, on API 31 it names "13" and "12".
        if (compatibilityMode || Build.VERSION.SDK_INT < 33) {
            TwoStatePreference preference;
            preference = this.findPreference("a18");
            preference.setEnabled(false);
            preference.setChecked(compatibilityMode);
            if (compatibilityMode) {
                preference.setSummary(this.getString(R.string.customize_overlay_hide_from_lock_screen_summary_compatibility_mode));
            } else {
                preference.setSummary(this.getString(R.string.customize_overlay_hide_from_lock_screen_summary) + "\n" + this.getString(R.string.this_feature_requires_android_version, sdkVersionName(33), sdkVersionName(Build.VERSION.SDK_INT)));
            }
        }

        if (Build.VERSION.SDK_INT < 33 || compatibilityMode) {
            TwoStatePreference preference = this.findPreference("a18");
            preference.setEnabled(false);
        }
    }

    @Override
    public final PreferenceDataStore createAdapter() {
        // The returned store maps this screen's short keys onto the service setters and the cached
        // config.
        return new CustomizeOverlaySettingsProvider();
    }
}
