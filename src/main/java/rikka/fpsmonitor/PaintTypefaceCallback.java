/*
 * Wraps a font callback so that a typeface fetched later is first applied to the given paint
 * through the text appearance, then passed on to the wrapped callback; failures pass straight
 * through.
 */
package rikka.fpsmonitor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

/** Puts a typeface that arrives later on the paint, then tells the caller's callback. */
public final class PaintTypefaceCallback extends TextAppearanceFontCallback {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint textPaint;
    public final TextAppearanceFontCallback callback;

    public PaintTypefaceCallback(TextAppearance appearance, Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        this.appearance = appearance;
        this.context = context;
        this.textPaint = textPaint;
        this.callback = callback;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fromCache) {
        // Applying before forwarding means the caller's callback runs with the paint already set
        // up.
        appearance.applyTypeface(context, textPaint, typeface);
        callback.onFontRetrieved(typeface, fromCache);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        // There is no typeface to apply, so the paint keeps what it had.
        callback.onFontRetrievalFailed(reason);
    }
}
