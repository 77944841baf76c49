package rikka.fpsmonitor;

import java.util.List;

public final class ServiceConfig {

    @JsonName("localization")
    private String[] localizations;

    @JsonName("alipay")
    public AlipayConfig alipay;

    @JsonName("google")
    public List<GoogleConfig> google;

    /**
     * Returns "" when the "localization" array is absent or the index is out of range.
     */
    public final String getLocalization(int index) {
        if (localizations == null || index < 0 || index >= localizations.length) {
            return "";
        }
        return localizations[index];
    }

}
