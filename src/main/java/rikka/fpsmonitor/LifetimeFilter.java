/*
 * A stateless predicate, shared through INSTANCE, that keeps only the products that are not
 * subscriptions.
 */
package rikka.fpsmonitor;

import kotlin.jvm.functions.Function1;

/** Keeps the config's one-time (lifetime) products. */
public final class LifetimeFilter implements Function1<GoogleConfig, Boolean> {

    public static final LifetimeFilter INSTANCE = new LifetimeFilter();

    @Override
    public Boolean invoke(GoogleConfig product) {
        return !product.isSubscription();
    }
}
