/*
 * Keeps one random install identifier in encrypted shared preferences, creating it on first
 * request and returning the stored value afterwards.
 */
package rikka.fpsmonitor;

import java.util.UUID;

import kotlin.text.StringsKt;

import rikka.fpsmonitor.util.EncryptedSharedPreferences;

public final class InstallIdStore {
    public static EncryptedSharedPreferences prefs;

    /**
     * A missing or blank stored value is replaced with a new random UUID string. The write uses
     * apply, so it is queued, and the new id is returned before it reaches disk.
     */
    public static final String getInstallId() {
        var key = "4de1LpbHg8C5ppqW";
        var installId = getPreferences().getString(key, null);
        if (installId == null || StringsKt.isBlank(installId)) {
            installId = UUID.randomUUID().toString();
            var editor = (EncryptedSharedPreferences.Editor) getPreferences().edit();
            editor.putString(key, installId);
            editor.apply();
        }

        return installId;
    }

    /**
     * This returns prefs as is, so the result is null until prefs has been assigned. getInstallId
     * dereferences it and needs prefs set first.
     */
    public static final EncryptedSharedPreferences getPreferences() {
        var preferences = prefs;
        if (preferences == null) {
            return null;
        } else {
            return preferences;
        }
    }
}
