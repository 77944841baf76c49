package rikka.fpsmonitor;

/** Orders plans by price, cheapest first. */
public final class LifetimeComparator<T> extends SubscriptionComparator<T> {
}
