package rikka.fpsmonitor;

import com.google.gson.annotations.SerializedName;

/**
 * The Alipay part of {@link ServiceConfig}.
 */
public final class AlipayConfig {

    @SerializedName("summary")
    private String summary;

    public final String getSummary() {
        return summary;
    }
}
