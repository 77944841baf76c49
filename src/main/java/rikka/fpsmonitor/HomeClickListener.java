/*
 * Click handler whose kind picks the action; any kind other than 0 takes the second branch.
 */
package rikka.fpsmonitor;

import android.content.Intent;
import android.view.View;

import rikka.fpsmonitor.component.customizeoverlay.CustomizeOverlayActivity;

/** 0: opens the overlay customization; 1: hides the compatibility-mode card for good. */
public final class HomeClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final int kind;

    public HomeClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            fragment.startActivity(new Intent(view.getContext(), CustomizeOverlayActivity.class));
        } else {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background; the card is then hidden directly, since nothing here reacts to the
            // preference change.
            InstallIdStore.getPreferences().edit().putBoolean("g8C5pbHpq4de1LpW", true).apply();
            fragment.binding.compatModeOverlay.rootView.setVisibility(View.GONE);
        }
    }
}
