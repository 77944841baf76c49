package rikka.fpsmonitor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A licence source (Google Play, Alipay, redeem code). Its state lives in {@link AppState#storage}
 * under the six keys it is given.
 */
public abstract class Feature {

    public final String tokenKey;
    public final String orderIdKey;
    public final String purchaseTimeKey;
    public final String expiryTimeKey;
    public final String payloadKey;
    public final String autoRenewingKey;
    /** The key of the value shown to the user for this source: the order or code. */
    public final String key;

    public Feature(String tokenKey, String orderIdKey, String purchaseTimeKey, String expiryTimeKey,
                   String payloadKey, String autoRenewingKey) {
        this.tokenKey = tokenKey;
        this.orderIdKey = orderIdKey;
        this.purchaseTimeKey = purchaseTimeKey;
        this.expiryTimeKey = expiryTimeKey;
        this.payloadKey = payloadKey;
        this.autoRenewingKey = autoRenewingKey;
        this.key = orderIdKey;
    }

    public abstract int getNameRes();

    public String getToken() {
        return AppState.getStorage().getString(tokenKey, "");
    }

    public String getText() {
        return AppState.getStorage().getString(orderIdKey, "");
    }

    public long getTime() {
        return AppState.getStorage().getLong(purchaseTimeKey);
    }

    public long getExpiryTime() {
        return AppState.getStorage().getLong(expiryTimeKey);
    }

    public boolean isAutoRenewing() {
        return AppState.getStorage().getBoolean(autoRenewingKey, false);
    }

    public boolean isExpired() {
        long expiryTime = getExpiryTime();
        return expiryTime > 0 && System.currentTimeMillis() >= expiryTime;
    }

    public boolean isActivated() {
        return !isExpired() && getToken().length() > 0;
    }

    public void clear(KeyValueStore.Editor editor) {
        editor.remove(tokenKey).remove(orderIdKey).remove(purchaseTimeKey).remove(expiryTimeKey)
                .remove(payloadKey).remove(autoRenewingKey);
    }

    /** Keeps a licence the server accepted for the given code or order and refreshes the state. */
    public void accept(String text, LicenseResult result) {
        AppState.getStorage().edit().putString(tokenKey, result.token).putString(orderIdKey, text)
                .putLong(purchaseTimeKey, result.purchaseTime).putLong(expiryTimeKey, result.expiryTime).apply();
        AppState.notifyLicenseChanged(true);
    }

    /**
     * Called when the clock was found moved back by more than a day: a licence that expires can
     * no longer be trusted and is dropped.
     */
    public void onDailyRefresh(KeyValueStore.Editor editor) {
        if (getExpiryTime() > 0) {
            clear(editor);
        }
    }

    /**
     * Asks the server about the stored licence; a refusal drops it. A failed request keeps it, so
     * the licence survives being offline.
     */
    protected void verify(Call<LicenseResult> call) {
        call.enqueue(new Callback<LicenseResult>() {
            @Override
            public void onResponse(Call<LicenseResult> call, Response<LicenseResult> response) {
                LicenseResult result = response.body();
                if (response.isSuccessful() && result != null && result.state != 0) {
                    KeyValueStore.Editor editor = AppState.getStorage().edit();
                    clear(editor);
                    editor.apply();
                    AppState.notifyLicenseChanged(true);
                }
            }

            @Override
            public void onFailure(Call<LicenseResult> call, Throwable t) {
            }
        });
    }
}
