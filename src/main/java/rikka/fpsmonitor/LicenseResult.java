package rikka.fpsmonitor;

/**
 * The server's answer to a redeem code or an order restore.
 */
public final class LicenseResult {

    /**
     * 0 accepted, any other value refused.
     */
    public int state;

    /**
     * The server's text for the user.
     */
    public String message;

    /**
     * On acceptance: the licence's token, its purchase time and its expiry time (0 never expires).
     */
    public String token;
    public long purchaseTime;
    public long expiryTime;
}
