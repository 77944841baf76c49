/*
 * Holds two attribute-index arrays for reading text styles and a helper that switches a whole card
 * subtree on or off, dimming it to half opacity when off.
 */
package rikka.fpsmonitor;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.card.MaterialCardView;

public final class DialogUtils {

    /** The text appearance attributes TextAppearance reads, at the indices it reads them. */
    public static final int[] TEXT_APPEARANCE = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink,
            android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy,
            android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight,
            R.attr.fontFamily, R.attr.fontVariationSettings, R.attr.textAllCaps, R.attr.textLocale};

    /**
     * Lists letterSpacing alone, so it sits at index 0 when these attributes are read.
     */
    public static final int[] LETTER_SPACING = {android.R.attr.letterSpacing};

    /** Enables or disables a card and everything in it; a disabled card is dimmed. */
    public static void setCardEnabled(MaterialCardView card, boolean enabled) {
        setEnabled(card, enabled);
        // Alpha follows the flag, 1 when enabled and 0.5 when disabled, after every view inside
        // has had its enabled state set.
        card.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Recursion goes depth-first through every descendant and stops at each plain View, so nested
     * layouts and their children all get the same enabled state.
     */
    private static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
