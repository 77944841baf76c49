/*
 * Interceptor that rewrites each outgoing request's headers before passing it down the chain. It
 * forces a network fetch and attaches the device name, install id, locale, time zone and fixed
 * version values. The device name is computed once in the static initializer from build fields,
 * shaped by capitalize.
 */
package rikka.fpsmonitor;

import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class DeviceHeaderInterceptor implements Interceptor {

    public static String manufacturer;
    public static String model;
    public static String deviceName;

    static {
        // Empty build fields fall back to the literal text "null", so the lowercasing below never
        // sees a null.
        String m = Build.MANUFACTURER;

        if (!TextUtils.isEmpty(m))
            manufacturer = m;
        else
            manufacturer = "null";

        String d = Build.MODEL;

        if (!TextUtils.isEmpty(d))
            model = d;
        else
            model = "null";

        // Avoids repeating the maker when the model already starts with it, ignoring case: maker
        // "acme" with model "acme x1" gives "Acme x1", while model "Z9" gives "Acme Z9".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase()))
            deviceName = capitalize(model);
        else
            deviceName = capitalize(manufacturer) + " " + model;
    }

    public final Singleton config;

    public DeviceHeaderInterceptor(Singleton config) {
        this.config = config;
    }

    /**
     * Returns an empty string for null or empty input, and otherwise uppercases only the first
     * character, leaving the rest unchanged.
     */
    public static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            Request request = chain.request();

            Headers.Builder requestBuilder = request.headers().newBuilder();
            String cacheControl = CacheControl.FORCE_NETWORK.toString();
            // An empty directive would leave no value to send, so the header is dropped instead of
            // being set blank.
            if (cacheControl.length() == 0) {
                requestBuilder.removeAll("Cache-Control");
            } else {
                requestBuilder.set("Cache-Control", cacheControl);
            }

            String str = StandardCharsets.UTF_8.name();
            // URL-encodes the name as UTF-8, so spaces become plus signs and non-ASCII characters
            // become percent escapes in the header value.
            requestBuilder.set("DeviceModel", URLEncoder.encode(deviceName, str));
            requestBuilder.set("DeviceInstanceId", InstallIdStore.getInstallId());
            requestBuilder.set("Locale", Locale.getDefault().toString());
            requestBuilder.set("TimeZone", TimeZone.getDefault().getID());
            requestBuilder.set("Version", "315");
            requestBuilder.set("API", "3");
            requestBuilder.set("Encoded", Boolean.toString(true));

            Headers headers = requestBuilder.build();
            return chain.proceed(request.newBuilder().headers(headers).build());
        } catch (Throwable undeclared) {
            // Any failure, including an IOException from proceed, is rethrown unchanged.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
