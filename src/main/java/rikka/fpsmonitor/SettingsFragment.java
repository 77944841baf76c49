package rikka.fpsmonitor;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * The general settings. They are kept in the app's preferences file ("local" in device-protected
 * storage, the file InstallIdStore.getPreferences() reads), where PreferenceListener hears each
 * change and passes it on to the running service.
 */
public final class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        getPreferenceManager().setStorageDeviceProtected();
        getPreferenceManager().setSharedPreferencesName("local");
        setPreferencesFromResource(R.xml.settings, rootKey);
    }
}
