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
}
