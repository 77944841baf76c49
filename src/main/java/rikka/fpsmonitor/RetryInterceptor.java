package rikka.fpsmonitor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends a request again when it fails with an IOException, up to three attempts in all.
 */
public final class RetryInterceptor implements Interceptor {

    private static final int ATTEMPTS = 3;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        IOException failure = null;
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }
}
