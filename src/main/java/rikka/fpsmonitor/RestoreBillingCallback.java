package rikka.fpsmonitor;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Google Play's answers to the restore check: the setup (billing is ready; a failed setup is the
 * result shown) and the purchase query (its result is shown with the purchases). Each rebuilds the
 * message on the main thread, after the purchases have been published.
 */
public final class RestoreBillingCallback implements Function1<BillingResult, Unit>,
        Function2<BillingResult, List<Purchase>, Unit> {

    public final RestorePurchaseViewModel viewModel;

    public RestoreBillingCallback(int kind, RestorePurchaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /** Setup finished. */
    @Override
    public Unit invoke(BillingResult billingResult) {
        MainHandler.get().post(() -> {
            viewModel.billingReady = true;
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                viewModel.billingClient = billingResult;
            }
            viewModel.buildMessage();
        });
        return Unit.INSTANCE;
    }

    /** Purchases queried. */
    @Override
    public Unit invoke(BillingResult billingResult, List<Purchase> purchases) {
        MainHandler.get().post(() -> {
            viewModel.billingClient = billingResult;
            viewModel.buildMessage();
        });
        return Unit.INSTANCE;
    }
}
