/*
 * Supplies a new SettingsFragment for FragmentHostActivity to host.
 */
package rikka.fpsmonitor.component.settings;

public final class SettingsActivity extends rikka.fpsmonitor.FragmentHostActivity {

    @Override
    public androidx.fragment.app.Fragment createFragment() {
        return new rikka.fpsmonitor.SettingsFragment();
    }
}
