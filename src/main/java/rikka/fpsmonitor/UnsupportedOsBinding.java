package rikka.fpsmonitor;

import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/**
 * View holder for the unsupported-OS card (R.id.unsupported_os) of home_fragment.
 */
public final class UnsupportedOsBinding {
    public final MaterialCardView rootView;
    public final TextView summary;

    public UnsupportedOsBinding(MaterialCardView rootView, TextView summary) {
        this.rootView = rootView;
        this.summary = summary;
    }
}
