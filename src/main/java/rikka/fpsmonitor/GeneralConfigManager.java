/*
 * Reads the legacy flag from the preferences, default false, and tells registered listeners when
 * notifyLegacyChanged is called; notifying neither reads nor writes the flag.
 */
package rikka.fpsmonitor;

import java.util.concurrent.CopyOnWriteArrayList;

/** The general settings, stored in the app's preferences, and who listens to them. */
public final class GeneralConfigManager {

    public static final String KEY_LEGACY = "legacy";

    /**
     * Copy-on-write, so a listener may add or remove itself during notifyLegacyChanged; that loop
     * goes over the list as it was when it began.
     */
    private final CopyOnWriteArrayList<GeneralConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static boolean isLegacy() {
        return InstallIdStore.getPreferences().getBoolean(KEY_LEGACY, false);
    }

    public void addListener(GeneralConfigListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GeneralConfigListener listener) {
        listeners.remove(listener);
    }

    public void notifyLegacyChanged() {
        for (GeneralConfigListener listener : listeners) {
            listener.onLegacyChanged();
        }
    }
}
