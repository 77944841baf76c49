package rikka.fpsmonitor;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.card.MaterialCardView;

public final class DialogUtils {

    /** Enables or disables a card and everything in it; a disabled card is dimmed. */
    public static void setCardEnabled(MaterialCardView card, boolean enabled) {
        setEnabled(card, enabled);
        card.setAlpha(enabled ? 1f : 0.5f);
    }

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
