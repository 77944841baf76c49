package rikka.fpsmonitor;

/** The redeem-code licence source. */
public final class AppConfig extends Feature {

    public AppConfig() {
        super("redeem_token", "redeem_code", "redeem_time", "redeem_expiry_time", "redeem_payload",
                "redeem_auto_renewing");
    }

    @Override
    public int getNameRes() {
        return R.string.billing_method_redeem;
    }

    /** Brings the stored licence in line with the API server. */
    public void sync() {
        if (!getText().isEmpty()) {
            verify(AppState.prefs.redeem(AppState.application.getPackageName(), "unlock", getText()));
        }
    }
}
