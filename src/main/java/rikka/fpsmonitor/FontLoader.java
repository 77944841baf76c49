package rikka.fpsmonitor;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/** Loads font resources through the core library's font cache. */
public final class FontLoader {

    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    public static Typeface getFont(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }

    /**
     * With cachedOnly, gives the font only when it is already loaded and tells no callback;
     * otherwise loads it and tells the callback, on the main thread, when it is ready or failed.
     */
    public static Typeface loadFont(Context context, int id, TypedValue value, int style,
                                    FontCallback callback, boolean fromLayout, boolean cachedOnly) {
        if (cachedOnly) {
            return ResourcesCompat.getCachedFont(context, id);
        }
        return ResourcesCompat.getFont(context, id, value, style, callback);
    }

    public abstract static class FontCallback extends ResourcesCompat.FontCallback {

        public abstract void onLoaded(Typeface typeface);

        public abstract void onFailed(int reason);

        /** Reports the failure on the main thread, as a load would. */
        public final void failAsync(int reason) {
            callbackFailAsync(reason, null);
        }

        @Override
        public final void onFontRetrieved(Typeface typeface) {
            onLoaded(typeface);
        }

        @Override
        public final void onFontRetrievalFailed(int reason) {
            onFailed(reason);
        }
    }

    private FontLoader() {
    }
}
