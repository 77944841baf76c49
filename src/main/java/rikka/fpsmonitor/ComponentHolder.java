package rikka.fpsmonitor;

import android.content.Context;
import android.content.pm.PackageManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import rikka.internal.billingclient.app.GoogleBillingHelperImpl;

/** The three licence sources: Google Play, Alipay and redeem code. */
public final class ComponentHolder {

    public static final Lazy<GoogleBillingHelperImpl> billingHelper = LazyKt.lazy(GoogleBillingHelperImpl::new);
    public static final Lazy<BillingManager> dataStore = LazyKt.lazy(BillingManager::new);
    public static final Lazy<AppConfig> configStore = LazyKt.lazy(AppConfig::new);

    /** Whether the Google Play Store is on this device. */
    public static boolean isPlayAvailable(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo("com.android.vending", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
