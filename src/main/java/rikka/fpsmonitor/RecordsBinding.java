/*
 * Keeps the records card's root, two buttons and switch as final public fields, each set once by
 * the constructor, so callers reach the views without looking them up again.
 */
package rikka.fpsmonitor;

import android.widget.Button;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * View holder for the records card (R.id.records) of home_fragment.
 */
public final class RecordsBinding {
    public final MaterialCardView rootView;
    public final Button chooseApp;
    public final MaterialSwitch toggle;
    public final Button view;

    public RecordsBinding(MaterialCardView rootView, Button chooseApp, MaterialSwitch toggle, Button view) {
        this.rootView = rootView;
        this.chooseApp = chooseApp;
        this.toggle = toggle;
        this.view = view;
    }
}
