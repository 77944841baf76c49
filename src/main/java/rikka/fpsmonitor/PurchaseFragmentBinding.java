/*
 * Holds the four views of the purchase layout; PurchaseFragment builds it only after each child is
 * found, so no field is null.
 */
package rikka.fpsmonitor;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The views of billing_client_purchase_fragment. */
public final class PurchaseFragmentBinding {

    /**
     * The inflated purchase layout, not the scroll container onCreateView returns around it.
     */
    public final FrameLayout root;
    public final RecyclerView list;
    public final ProgressBar progress;
    public final TextView text;

    public PurchaseFragmentBinding(FrameLayout root, RecyclerView list, ProgressBar progress, TextView text) {
        this.root = root;
        this.list = list;
        this.progress = progress;
        this.text = text;
    }
}
