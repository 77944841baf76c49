package rikka.internal.billingclient.app;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import rikka.fpsmonitor.PurchaseUpdateForwarder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One connection to Google Play Billing: purchases and the details of the given in-app and
 * subscription products, published as LiveData.
 */
public class BillingClientLifecycle implements PurchasesUpdatedListener, BillingClientStateListener {

    public final Application application;
    public final List<String> inAppSkus;
    public final List<String> subscriptionSkus;
    public final MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();
    public final MutableLiveData<Map<String, SkuDetails>> skuDetails = new MutableLiveData<>();
    public BillingClient billingClient;
    /** The product details queries sent, one per product type. */
    public final List<SkuDetailsParams> requests = new ArrayList<>();

    public BillingClientLifecycle(Application application, List<String> inAppSkus, List<String> subscriptionSkus) {
        this.application = application;
        this.inAppSkus = inAppSkus;
        this.subscriptionSkus = subscriptionSkus;
    }

    public void create() {
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    public void destroy() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    public void onSetupFinished(BillingResult billingResult) {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        onSetupFinished(billingResult);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            HashMap<String, SkuDetails> map = new HashMap<>();
            querySkuDetails(BillingClient.SkuType.INAPP, inAppSkus, map);
            querySkuDetails(BillingClient.SkuType.SUBS, subscriptionSkus, map);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    private void querySkuDetails(String type, List<String> skus, HashMap<String, SkuDetails> map) {
        if (skus.isEmpty()) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(type).setSkusList(skus).build();
        requests.add(params);
        billingClient.querySkuDetailsAsync(params, new PurchaseUpdateForwarder(this, map));
    }

    /** The details of one query join those of the others in map, and all of them are published. */
    public void handleResponse(BillingResult result, List<SkuDetails> list, Map<String, SkuDetails> map) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
            return;
        }
        for (SkuDetails details : list) {
            map.put(details.getSku(), details);
        }
        skuDetails.postValue(new HashMap<>(map));
    }

    /** Queries in-app purchases and subscriptions and hands both lists on as one. */
    public void queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (inAppResult, inApp) ->
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (subsResult, subs) -> {
                    ArrayList<Purchase> all = new ArrayList<>(inApp);
                    all.addAll(subs);
                    onPurchasesResult(subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK ? inAppResult : subsResult, all);
                }));
    }

    public void onPurchasesResult(BillingResult billingResult, ArrayList<Purchase> purchases) {
        this.purchases.postValue(purchases);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        onPurchasesResult(billingResult, list != null ? new ArrayList<>(list) : new ArrayList<>());
    }
}
