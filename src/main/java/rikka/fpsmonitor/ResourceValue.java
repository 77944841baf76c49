package rikka.fpsmonitor;

import android.content.Context;

import java.security.cert.CertPathValidatorException;

/** A value loaded from the server: loading, loaded ({@link #data}) or failed ({@link #error}). */
public final class ResourceValue {

    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;

    public final int status;
    public final Object data;
    public final Throwable error;

    private ResourceValue(int status, Object data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static ResourceValue loading() {
        return new ResourceValue(LOADING, null, null);
    }

    public static ResourceValue success(Object data) {
        return new ResourceValue(SUCCESS, data, null);
    }

    public static ResourceValue error(Throwable error) {
        return new ResourceValue(ERROR, null, error);
    }

    /**
     * The HTML text for a failed request, as RestorePurchaseViewModel writes it: the certificate or
     * the network message, then the error's own message.
     */
    public static String describe(Context context, Throwable error) {
        return (error instanceof CertPathValidatorException
                ? context.getString(R.string.dialog_network_cert_error_message)
                : context.getString(R.string.dialog_network_not_available_message)) + "<p>" + error.getMessage();
    }
}
