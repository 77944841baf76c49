/*
 * Starts the compatibility-mode overlay activity from the home fragment when clicked.
 */
package rikka.fpsmonitor;

import android.content.Intent;
import android.view.View;

import rikka.fpsmonitor.component.overlay.CompatibilityModeOverlayActivity;

/** Opens the compatibility-mode screen. */
public final class EnableCompatModeClickListener implements View.OnClickListener {

    public final int kind;
    public final HomeFragment fragment;

    public EnableCompatModeClickListener(int kind, HomeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The intent's context comes from the clicked view, while the start itself goes through
        // the fragment and so through its host activity.
        fragment.startActivity(new Intent(view.getContext(), CompatibilityModeOverlayActivity.class));
    }
}
