package rikka.fpsmonitor;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rikka.internal.billingclient.app.BillingClientLifecycle;

/**
 * Forwards a billing response and its list to a {@link BillingClientLifecycle},
 * together with the map given at construction.
 */
public final class PurchaseUpdateForwarder implements SkuDetailsResponseListener {

    public final BillingClientLifecycle lifecycle;
    public final Map skuMap;

    /**
     * The map is kept by reference and passed unchanged with every response.
     */
    public PurchaseUpdateForwarder(BillingClientLifecycle billingLifecycle, HashMap hashMap) {

        lifecycle = billingLifecycle;
        skuMap = hashMap;

    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List purchasesList) {

        lifecycle.requests.size();
        // Each billing response is forwarded together with the map given at construction.
        lifecycle.handleResponse(billingResult, purchasesList, skuMap);
    }
}
