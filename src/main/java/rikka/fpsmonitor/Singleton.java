package rikka.fpsmonitor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the licence API's shared Retrofit, which {@link RepositoryProvider} creates on first use.
 */
public class Singleton {

    /**
     * System property that replaces the API server's base URL; every run and test points it at the
     * local stand-in.
     */
    public static final String API_URL_PROPERTY = "rikka.fpsmonitor.api";

    public Retrofit retrofit;

    public static String baseUrl(String defaultUrl) {
        return System.getProperty(API_URL_PROPERTY, defaultUrl);
    }

    public Retrofit createRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DeviceHeaderInterceptor(this))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl("https://api.service.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Retrofit answers on the main thread only when it sees Dalvik; the same holds here.
                .callbackExecutor(MainHandler.get()::post)
                .build();
    }
}
