/*
 * Font callback that hands the owner's TypefaceTextHelper either the retrieved typeface or, on
 * failure, the fallback given at construction, recalculating only when applyTypeface reports true.
 * While applied is true, neither callback touches the helper.
 */
package rikka.fpsmonitor;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TypefaceResultCallback extends TextAppearanceFontCallback {
    public boolean applied;
    public final Typeface typeface;
    public final Owner owner;

    public TypefaceResultCallback(FontApplier owner, Typeface typeface) {
        this.typeface = typeface;
        this.owner = owner;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!applied) {
            // Owner is cast to FontApplier, matching the constructor's parameter type.
            TypefaceTextHelper helper = ((FontApplier) this.owner).helper;
            if (helper.applyTypeface(typeface)) {
                helper.recalculate(false);
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fromCache) {
        if (!applied) {
            TypefaceTextHelper helper = ((FontApplier) owner).helper;
            if (helper.applyTypeface(typeface)) {
                helper.recalculate(false);
            }
        }
    }

    public interface Owner {}
}
