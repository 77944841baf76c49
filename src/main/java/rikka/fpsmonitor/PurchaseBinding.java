package rikka.fpsmonitor;

import android.widget.Button;

import com.google.android.material.card.MaterialCardView;

/**
 * View holder for the purchase card (R.id.purchase) of home_fragment; button is android.R.id.button1.
 */
public final class PurchaseBinding {
    public final MaterialCardView rootView;
    public final Button button;

    public PurchaseBinding(MaterialCardView rootView, Button button) {
        this.rootView = rootView;
        this.button = button;
    }
}
