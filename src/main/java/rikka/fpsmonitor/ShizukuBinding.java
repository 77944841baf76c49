package rikka.fpsmonitor;

import android.widget.Button;

import com.google.android.material.card.MaterialCardView;

/**
 * View holder for the Shizuku card (R.id.shizuku) of home_fragment.
 */
public final class ShizukuBinding {
    public final MaterialCardView rootView;
    public final Button downloadShizuku;
    public final Button downloadSui;

    public ShizukuBinding(MaterialCardView rootView, Button downloadShizuku, Button downloadSui) {
        this.rootView = rootView;
        this.downloadShizuku = downloadShizuku;
        this.downloadSui = downloadSui;
    }
}
