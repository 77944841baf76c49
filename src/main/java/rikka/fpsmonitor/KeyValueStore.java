package rikka.fpsmonitor;

import android.content.SharedPreferences;

import rikka.fpsmonitor.util.EncryptedSharedPreferences;

/**
 * The licence state store over the app's preferences; {@link #getLong(String)} reads 0 when the
 * key is absent.
 */
public final class KeyValueStore extends EncryptedSharedPreferences {

    public KeyValueStore(SharedPreferences preferences) {
        super(preferences);
    }

    /** Whether anything was stored yet. */
    public boolean isInitialized() {
        return !getAll().isEmpty();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    @Override
    public Editor edit() {
        return new Editor(super.edit());
    }

    public static final class Editor extends EncryptedSharedPreferences.Editor {

        Editor(SharedPreferences.Editor editor) {
            super(editor);
        }
    }
}
