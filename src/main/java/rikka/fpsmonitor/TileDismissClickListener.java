package rikka.fpsmonitor;

import android.view.View;

/** Hides the tile prompt on the overlay card for good. */
public final class TileDismissClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final OverlayBinding binding;

    public TileDismissClickListener(HomeFragment fragment, OverlayBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onClick(View view) {
        dismiss(binding);
    }

    static void dismiss(OverlayBinding binding) {
        InstallIdStore.getPreferences().edit().putBoolean("18C5pbHp213e1LpQ", true).apply();
        binding.qsTileAdd.setVisibility(View.GONE);
        binding.qsTileDismiss.setVisibility(View.GONE);
        binding.qsTileDescription.setVisibility(View.GONE);
    }
}
