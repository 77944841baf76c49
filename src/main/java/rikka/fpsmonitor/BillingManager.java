package rikka.fpsmonitor;

/** The Alipay licence source: an order restored by its number. */
public final class BillingManager extends Feature {

    public BillingManager() {
        super("alipay_token", "alipay_order", "alipay_purchase_time", "alipay_expiry_time",
                "alipay_payload", "alipay_auto_renewing");
    }

    @Override
    public int getNameRes() {
        return R.string.billing_method_alipay;
    }

    /** Brings the stored licence in line with the API server. */
    public void sync() {
        if (!getText().isEmpty()) {
            verify(AppState.prefs.restoreOrder(AppState.application.getPackageName(), getText()));
        }
    }
}
