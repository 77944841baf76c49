/*
 * Reads a text appearance style into fields and turns them into a Typeface and paint settings. The
 * constructor takes size, colors, style, family, font reference, shadow and letter spacing from
 * two styled attribute arrays. A typeface is resolved from a cached font resource, then a font
 * name, then a generic family, and the loaded flag caches the outcome. loadAsync reports the
 * result through a callback, possibly later, and prepareTypeface and applyToPaint push face,
 * synthetic style, size, color and shadow into a TextPaint.
 */
package rikka.fpsmonitor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import com.google.android.material.resources.MaterialResources;
import com.google.android.material.resources.TextAppearanceFontCallback;
import com.google.android.material.resources.TypefaceUtils;

public final class TextAppearance {

    public final int style;

    public final int family;

    public float textSize;

    public ColorStateList textColor;

    public final ColorStateList linkColors;

    public final float shadowDx;

    public final float shadowDy;

    public final float shadowRadius;

    public final int fontId;

    public final String fontName;

    /**
     * Filled by applyFamily, loadTypeface or the async font callback, and read back by later
     * calls.
     */
    public Typeface typeface;

    public final boolean hasLetterSpacing;

    public final float letterSpacing;

    /**
     * Set once a resolution attempt finishes, whether it succeeded or not. After that,
     * loadTypeface returns typeface as it is.
     */
    public boolean loaded = false;

    /**
     * Indexes refer to positions in DialogUtils.TEXT_APPEARANCE. Index 12 is used for the font
     * when present, otherwise 10. The family defaults to 1, which applyFamily maps to sans serif.
     */
    public TextAppearance(Context context, int id) {
        TypedArray appearance = context.obtainStyledAttributes(id, DialogUtils.TEXT_APPEARANCE);
        this.textSize = appearance.getDimension(0, 0.0F);
        this.textColor = MaterialResources.getColorStateList(context, appearance, 3);
        this.style = appearance.getInt(2, 0);
        this.family = appearance.getInt(1, 1);
        boolean hasFont = appearance.hasValue(12);
        fontId = appearance.getResourceId(hasFont ? 12 : 10, 0);
        fontName = appearance.getString(hasFont ? 12 : 10);
        this.linkColors = MaterialResources.getColorStateList(context, appearance, 6);
        this.shadowDx = appearance.getFloat(7, 0.0F);
        this.shadowDy = appearance.getFloat(8, 0.0F);
        this.shadowRadius = appearance.getFloat(9, 0.0F);
        // Each TypedArray is recycled right after its values are copied, so it is not read again.
        appearance.recycle();
        TypedArray ta2 = context.obtainStyledAttributes(id, DialogUtils.LETTER_SPACING);
        this.hasLetterSpacing = ta2.hasValue(0);
        this.letterSpacing = ta2.getFloat(0, 0.0F);
        ta2.recycle();
    }

    /**
     * Fills typeface only when none is set. It tries the font name first, then the family code (1
     * sans serif, 2 serif, 3 monospace, anything else default), with this style applied in either
     * case.
     */
    public final void applyFamily() {
        if (this.typeface == null && this.fontName != null) {
            this.typeface = Typeface.create(this.fontName, this.style);
        }

        if (this.typeface == null) {
            switch(this.family) {
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
                default:
                    this.typeface = Typeface.DEFAULT;
            }

            this.typeface = Typeface.create(this.typeface, this.style);
        }

    }

    /**
     * Resolves only once: after loaded is set, later calls return the cached face without touching
     * the context. A restricted context, a null font or a failed lookup falls through to
     * applyFamily.
     */
    public final Typeface loadTypeface(Context context) {
        if (this.loaded) {
            return this.typeface;
        } else {
            boolean restricted = context.isRestricted();
            if (!restricted) {
                try {
                    Typeface temFont = ResourcesCompat.getFont(context, this.fontId);
                    this.typeface = temFont;
                    if (temFont != null) {
                        this.typeface = Typeface.create(temFont, this.style);
                    }
                } catch (Exception exception) {
                    // Falls back to the family typeface below.
                }
            }
            this.applyFamily();
            this.loaded = true;
            return this.typeface;
        }
    }

    /**
     * A typeface is set synchronously before anything else, so callers have one even while a fetch
     * is pending. With a zero font id, or once loaded, the callback fires at once with true.
     * Otherwise it fires later with false, or reports a failure reason.
     */
    public final void loadAsync(Context context, final TextAppearanceFontCallback callback) {
        if (this.hasFontResource(context)) {
            this.loadTypeface(context);
        } else {
            this.applyFamily();
        }

        if (this.fontId == 0) {
            this.loaded = true;
        }

        if (this.loaded) {
            callback.onFontRetrieved(this.typeface, true);
        } else {
            try {
                int fontId = this.fontId;
                ResourcesCompat.FontCallback fontCallback = new ResourcesCompat.FontCallback() {
                    @Override
                    public final void onFontRetrievalFailed(int reason) {
                        // Failure still marks the appearance loaded, so later loadTypeface calls
                        // return the family fallback without asking again.
                        TextAppearance.this.loaded = true;
                        callback.onFontRetrievalFailed(reason);
                    }

                    @Override
                    public final void onFontRetrieved(Typeface typeface) {
                        // The fetched font is restyled to this appearance's style before being
                        // cached and passed on.
                        TextAppearance.this.typeface = Typeface.create(typeface, TextAppearance.this.style);
                        TextAppearance.this.loaded = true;
                        callback.onFontRetrieved(TextAppearance.this.typeface, false);
                    }
                };

                boolean isRestricted = context.isRestricted();
                if (isRestricted) {
                    // A restricted context reports a security violation through the callback
                    // instead of loading.
                    fontCallback.callbackFailAsync(FontRequestCallback.FAIL_REASON_SECURITY_VIOLATION, null);
                } else {
                    ResourcesCompat.getFont(context, fontId, new TypedValue(), Typeface.NORMAL, fontCallback);
                }
            } catch (Resources.NotFoundException exception) {
                // Every exception also marks the appearance loaded, so a failed request is not
                // repeated by loadTypeface.
                this.loaded = true;
                callback.onFontRetrievalFailed(FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
            } catch (Exception exception) {
                this.loaded = true;
                callback.onFontRetrievalFailed(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
            }

        }
    }

    /**
     * Returns true only for a nonzero font id that is already in ResourcesCompat's font cache for
     * an unrestricted context. It never starts a load.
     */
    public final boolean hasFontResource(Context context) {
        Typeface result = null;
        if (this.fontId == 0) {
            return false;
        } else {
            int fontId = this.fontId;
            boolean unrestricted = !context.isRestricted();
            if (unrestricted) {
                result = ResourcesCompat.getCachedFont(context, fontId);
            }

            return result != null;
        }
    }

    /**
     * Sets the typeface first, then the color for the paint's drawable state. linkColors supplies
     * the shadow color, which stays 0 (fully transparent) when that list is absent.
     */
    public final void applyToPaint(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {

        this.prepareTypeface(context, textPaint, callback);
        // Without a color list the text is opaque black.
        int color = this.textColor != null ? this.textColor.getColorForState(textPaint.drawableState, this.textColor.getDefaultColor()) : Color.BLACK;
        textPaint.setColor(color);
        int shadowColor = 0;
        if (this.linkColors != null) {
            shadowColor = this.linkColors.getColorForState(textPaint.drawableState, this.linkColors.getDefaultColor());
        }
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColor);
    }


    /**
     * A cached font resource is applied at once. Otherwise the family fallback is applied
     * immediately, and loadAsync hands the eventual font to a PaintTypefaceCallback built from
     * this paint and the caller's callback.
     */
    public final void prepareTypeface(Context context, final TextPaint textPaint, final TextAppearanceFontCallback callback) {
        if (this.hasFontResource(context)) {
            applyTypeface(context, textPaint, loadTypeface(context));
        } else {
            applyFamily();
            applyTypeface(context, textPaint, typeface);
            loadAsync(context, new PaintTypefaceCallback(this, context, textPaint, callback));
        }
    }


    /**
     * The configuration may yield a weight-adjusted copy of the typeface; a null result keeps the
     * original.
     */
    public final void applyTypeface(Context context, TextPaint textPaint, Typeface tf) {
        Typeface adjustTypeface = TypefaceUtils.maybeCopyWithFontWeightAdjustment(context.getResources().getConfiguration(), tf);
        if (adjustTypeface != null) {
            tf = adjustTypeface;
        }

        textPaint.setTypeface(tf);
        int typefaceStyle = tf.getStyle();
        // Style bits the typeface lacks are synthesized: bold by fake bold, italic by
        // -0.25 skew. For example, style 3 on a bold face gets only the skew.
        int styleDiff = this.style & ~typefaceStyle;
        textPaint.setFakeBoldText((styleDiff & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((styleDiff & Typeface.ITALIC) != 0 ? -0.25F : 0.0F);
        textPaint.setTextSize(this.textSize);
        // Letter spacing is set only when the style defines it, so an unspecified value leaves the
        // paint's current spacing in place.
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }

    }
}
