/*
 * Starts fetching the service config as soon as it is built and exposes the result through state,
 * which begins as loading. On a successful body, each configured Google product is sorted into the
 * subscription or in-app SKU list, state becomes success, and only then is the billing client
 * created. A failed call sets state to error, and the client is not created here. Once the
 * client's setup reports OK, it queries purchases.
 */
package rikka.fpsmonitor;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

import retrofit2.Call;
import rikka.internal.billingclient.app.BillingClientLifecycle;

/**
 * The purchase screen's state: the server's config ({@link #state}) and the Google Play client,
 * which connects once the config has named the products.
 */
public final class PurchaseViewModel extends AndroidViewModel {

    /**
     * Both lists go to the billing client when it is built, and they are filled only in onBody,
     * before create() is called.
     */
    public final ArrayList<String> inAppSkus = new ArrayList<>();
    public final ArrayList<String> subscriptionSkus = new ArrayList<>();
    public final BillingClientLifecycle billingLifecycle;
    public final MutableLiveData<ResourceValue> state = new MutableLiveData<>(ResourceValue.loading());

    public PurchaseViewModel(Application application) {
        super(application);
        billingLifecycle = new BillingClientLifecycle(application, inAppSkus, subscriptionSkus) {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                // Any other response code leaves purchases unqueried.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                }
            }
        };
        AppState.prefs.forPackage(application.getPackageName()).enqueue(new ConfigCallback());
    }

    private final class ConfigCallback extends BodyCallback<ServiceConfig> {

        @Override
        public void onBody(ServiceConfig config) {
            // For example, a config with one subscription and two one-time products gives a
            // subscriptionSkus of size 1 and an inAppSkus of size 2.
            for (GoogleConfig product : config.google) {
                (product.isSubscription() ? subscriptionSkus : inAppSkus).add(product.getId());
            }
            state.setValue(ResourceValue.success(config));
            billingLifecycle.create();
        }

        @Override
        public void onFailure(Call<ServiceConfig> call, Throwable t) {
            state.setValue(ResourceValue.error(t));
        }
    }
}
