package rikka.fpsmonitor;

import android.os.Bundle;

import androidx.preference.PreferenceDataStore;
import androidx.preference.PreferenceFragmentCompat;

/**
 * A preference screen whose values are kept by the data store createAdapter gives instead of a
 * preferences file. Subclasses call super.onCreatePreferences before adding their preferences.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    public abstract PreferenceDataStore createAdapter();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        getPreferenceManager().setPreferenceDataStore(createAdapter());
    }
}
