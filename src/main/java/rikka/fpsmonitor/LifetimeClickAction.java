package rikka.fpsmonitor;

import com.android.billingclient.api.SkuDetails;

/** Starts the Play purchase of a lifetime plan. */
public final class LifetimeClickAction extends SubscriptionClickAction {

    public LifetimeClickAction(PurchaseDialogPresenter presenter, int kind, SkuDetails details) {
        super(presenter, kind, details);
    }
}
