/*
 * Bundles the home screen's scroll root with seven nested bindings, all final and set once in the
 * constructor.
 */
package rikka.fpsmonitor;

import android.widget.ScrollView;

/**
 * View holder for home_fragment.
 */
public final class HomeBinding {
    public final ScrollView rootView;
    /**
     * HomeClickListener hides this section through its rootView, and HomeStatusListener reaches
     * shizuku and status the same way.
     */
    public final CompatModeBinding compatModeOverlay;
    public final OverlayBinding overlay;
    public final PurchaseBinding purchase;
    public final RecordsBinding records;
    public final ShizukuBinding shizuku;
    public final StatusBinding status;
    public final UnsupportedOsBinding unsupportedOs;

    /**
     * Parameter order matches field order; each argument is stored as given, without null checks.
     */
    public HomeBinding(ScrollView rootView, CompatModeBinding compatModeOverlay, OverlayBinding overlay,
            PurchaseBinding purchase, RecordsBinding records, ShizukuBinding shizuku, StatusBinding status,
            UnsupportedOsBinding unsupportedOs) {
        this.rootView = rootView;
        this.compatModeOverlay = compatModeOverlay;
        this.overlay = overlay;
        this.purchase = purchase;
        this.records = records;
        this.shizuku = shizuku;
        this.status = status;
        this.unsupportedOs = unsupportedOs;
    }
}
