package rikka.fpsmonitor;

import com.android.billingclient.api.SkuDetails;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/** The Play details of a config product, or null when Play gave none for it. */
public class SubscriptionDetailsLookup implements Function1<GoogleConfig, SkuDetails> {

    public final Map<String, SkuDetails> skuDetails;

    public SubscriptionDetailsLookup(Map<String, SkuDetails> skuDetails) {
        this.skuDetails = skuDetails;
    }

    @Override
    public SkuDetails invoke(GoogleConfig product) {
        return skuDetails.get(product.getId());
    }
}
