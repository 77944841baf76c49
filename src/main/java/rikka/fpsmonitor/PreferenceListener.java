package rikka.fpsmonitor;

import android.content.SharedPreferences;

/** Tells the general-config listeners when a general setting changes. */
public final class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (GeneralConfigManager.KEY_LEGACY.equals(key)) {
            AppState.generalConfig.notifyLegacyChanged();
        }
    }
}
