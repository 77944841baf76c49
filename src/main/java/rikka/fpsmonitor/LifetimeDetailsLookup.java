package rikka.fpsmonitor;

import com.android.billingclient.api.SkuDetails;

import java.util.Map;

/** The Play details of a config product, or null when Play gave none for it. */
public final class LifetimeDetailsLookup extends SubscriptionDetailsLookup {

    public LifetimeDetailsLookup(Map<String, SkuDetails> skuDetails) {
        super(skuDetails);
    }
}
