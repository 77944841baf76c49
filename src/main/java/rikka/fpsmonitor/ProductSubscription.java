package rikka.fpsmonitor;

/**
 * The server's answer to {@link BillingApi#getSubscription}.
 */
public final class ProductSubscription {

    /**
     * 0 purchased, 2 pending, any other value not a valid purchase.
     */
    public int state;

    /**
     * Milliseconds since the epoch; 0 never expires.
     */
    public long expiryTime;

    public String payload;
}
