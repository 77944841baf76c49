/*
 * Holds direct references to the views of the overlay settings card, so code that fills the card
 * or wires its buttons does not look them up by id again.
 */
package rikka.fpsmonitor;

import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * View holder for the overlay card (R.id.overlay) of home_fragment.
 */
public final class OverlayBinding {
    public final MaterialCardView rootView;
    public final TextView compatMode;
    public final Button customize;
    public final Button qsTileAdd;
    public final TextView qsTileDescription;
    public final Button qsTileDismiss;
    public final MaterialSwitch toggle;

    /**
     * Takes views the caller has already found; the fields are final, so inflating the card again
     * needs a new binding.
     */
    public OverlayBinding(MaterialCardView rootView, TextView compatMode, Button customize, Button qsTileAdd, TextView qsTileDescription, Button qsTileDismiss, MaterialSwitch toggle) {
        this.rootView = rootView;
        this.compatMode = compatMode;
        this.customize = customize;
        this.qsTileAdd = qsTileAdd;
        this.qsTileDescription = qsTileDescription;
        this.qsTileDismiss = qsTileDismiss;
        this.toggle = toggle;
    }
}
