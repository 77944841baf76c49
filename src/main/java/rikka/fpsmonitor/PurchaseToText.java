/*
 * Maps a purchase to the product id that getProductId returns, the first of its skus; INSTANCE is
 * the shared instance.
 */
package rikka.fpsmonitor;

import com.android.billingclient.api.Purchase;

import kotlin.jvm.functions.Function1;

/** A purchase as its product id. */
public final class PurchaseToText implements Function1<Purchase, CharSequence> {

    public static final PurchaseToText INSTANCE = new PurchaseToText();

    @Override
    public CharSequence invoke(Purchase purchase) {
        return PurchasesKt.getProductId(purchase);
    }
}
