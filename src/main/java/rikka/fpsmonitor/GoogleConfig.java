/*
 * Gson model whose fields are filled from the JSON keys id and subscription and read through
 * getters only.
 */
package rikka.fpsmonitor;

import com.google.gson.annotations.SerializedName;

/**
 * One Google Play product of {@link ServiceConfig}.
 */
public final class GoogleConfig {

    @SerializedName("id")
    private String id;

    /**
     * Stays false when the JSON has no subscription key.
     */
    @SerializedName("subscription")
    private boolean subscription;

    public final String getId() {
        return id;
    }

    public final boolean isSubscription() {
        return subscription;
    }
}
