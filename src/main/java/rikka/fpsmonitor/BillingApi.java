package rikka.fpsmonitor;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The licence server's API, created from the shared Retrofit in {@link Singleton}.
 */
public interface BillingApi {

    /**
     * The purchase screen's config (texts, Alipay summary, Google Play products) for a package.
     */
    @GET("config")
    Call<ServiceConfig> forPackage(@Query("package") String packageName);

    /**
     * Verifies a Google Play purchase token of a product.
     */
    @GET("subscription")
    Call<ProductSubscription> getSubscription(@Query("package") String packageName,
            @Query("product") String productId, @Query("token") String purchaseToken);

    /**
     * Redeems a code; action is what the code is for ("unlock").
     */
    @FormUrlEncoded
    @POST("redeem")
    Call<LicenseResult> redeem(@Field("package") String packageName, @Field("action") String action,
            @Field("code") String code);

    /**
     * Restores an Alipay purchase by its order number.
     */
    @FormUrlEncoded
    @POST("order")
    Call<LicenseResult> restoreOrder(@Field("package") String packageName, @Field("order") String orderId);
}
