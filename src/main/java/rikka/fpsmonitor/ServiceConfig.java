/*
 * Gson-mapped configuration holding a localization string array, an alipay section and a list of
 * google entries.
 */
package rikka.fpsmonitor;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ServiceConfig {

    @SerializedName("localization")
    private String[] localizations;

    @SerializedName("alipay")
    public AlipayConfig alipay;

    @SerializedName("google")
    public List<GoogleConfig> google;

    /**
     * Returns an empty string for a missing array or an out-of-range index; e.g. index 3 of a
     * three-element array.
     */
    public final String getLocalization(int index) {
        if (localizations == null || index < 0 || index >= localizations.length) {
            return "";
        }
        return localizations[index];
    }

}
