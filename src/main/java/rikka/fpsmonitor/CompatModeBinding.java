/*
 * Holds the compatibility-mode card and its dismiss and enable buttons, all passed in by the
 * caller, so code can reach them as fields; it does no lookup or inflation of its own.
 */
package rikka.fpsmonitor;

import android.widget.Button;

import com.google.android.material.card.MaterialCardView;

/**
 * View holder for the compatibility-mode card (R.id.compatibility_mode_overlay) of home_fragment.
 */
public final class CompatModeBinding {
    public final MaterialCardView rootView;
    public final Button dismissCompatMode;
    public final Button enableCompatMode;

    public CompatModeBinding(MaterialCardView rootView, Button dismissCompatMode, Button enableCompatMode) {
        this.rootView = rootView;
        this.dismissCompatMode = dismissCompatMode;
        this.enableCompatMode = enableCompatMode;
    }
}
