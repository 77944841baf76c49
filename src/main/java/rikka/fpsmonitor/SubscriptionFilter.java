package rikka.fpsmonitor;

import kotlin.jvm.functions.Function1;

/** Keeps the config's subscription products. */
public final class SubscriptionFilter implements Function1<GoogleConfig, Boolean> {

    public static final SubscriptionFilter INSTANCE = new SubscriptionFilter();

    @Override
    public Boolean invoke(GoogleConfig product) {
        return product.isSubscription();
    }
}
