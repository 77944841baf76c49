package rikka.fpsmonitor;

import android.view.View;

import com.android.billingclient.api.SkuDetails;

/** Starts the Play purchase of a subscription plan. */
public class SubscriptionClickAction implements View.OnClickListener {

    public final PurchaseDialogPresenter presenter;
    public final SkuDetails details;

    public SubscriptionClickAction(PurchaseDialogPresenter presenter, int kind, SkuDetails details) {
        this.presenter = presenter;
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        presenter.launchPurchase(details);
    }
}
