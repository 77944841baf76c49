package rikka.fpsmonitor;

import android.view.View;

/**
 * The Google Play row shown while no plan could be loaded: it starts a purchase without a plan,
 * which shows the config's message about Google Play instead.
 */
public final class ReloadClickAction implements View.OnClickListener {

    public final int kind;
    public final PurchaseDialogPresenter presenter;

    public ReloadClickAction(int kind, PurchaseDialogPresenter presenter) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.launchPurchase(null);
    }
}
