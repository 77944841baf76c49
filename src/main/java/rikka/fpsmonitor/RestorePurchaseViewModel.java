/*
 * Holds the text shown while restoring purchases, as a LiveData that starts with a please-wait
 * string. The constructor enqueues a request keyed by the app's package name and observes
 * AppState.cachedTime. buildMessage then rebuilds the text from shared state: cachedTime, error,
 * messageSource, billingReady, billingClient and the purchases held by billingLifecycle. The text
 * uses HTML-style p, b and br tags.
 */
package rikka.fpsmonitor;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.security.cert.CertPathValidatorException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;
import rikka.internal.billingclient.app.BillingClientLifecycle;

public final class RestorePurchaseViewModel extends AndroidViewModel {
    /**
     * When set and error is null, supplies the localized strings for the billing-status text.
     */
    public ServiceConfig messageSource;
    /**
     * Takes precedence over messageSource; a CertPathValidatorException selects the certificate
     * error text.
     */
    public Throwable error;
    public BillingClientLifecycle billingLifecycle;
    public BillingResult billingClient;
    /**
     * False makes buildMessage show localization 33 instead of any billing result.
     */
    public boolean billingReady;

    public final boolean showHeader;
    public final MutableLiveData<CharSequence> message;
    public final RestoreBillingCallback billingCallback;
    public final ChangeObserver networkObserver;

    public RestorePurchaseViewModel(Context ctx) {
        super((Application) ctx.getApplicationContext());
        this.showHeader = true;
        this.message = new MutableLiveData<>(ctx.getString(R.string.restore_purchase_please_wait));
        this.billingCallback = new RestoreBillingCallback(3, this);
        this.networkObserver = new ChangeObserver(2, this);

        RestoreCallback callback = new RestoreCallback(this, ctx);
        BillingApi prefs = AppState.prefs;
        if (prefs == null) {
            prefs = null;
        }
        Context app = AppState.application;
        if (app == null) {
            app = null;
        }
        // Asks for data for this app's package, with RestoreCallback receiving the result. The
        // observeForever registration that follows has no lifecycle owner, so onCleared must
        // remove it.
        prefs.forPackage(app.getPackageName()).enqueue(callback);
        ((MutableLiveData) AppState.cachedTime.getValue()).observeForever(networkObserver);
    }

    /**
     * Pairs with the constructor's observeForever. Without this removal the shared LiveData would
     * keep the observer, and through it this view model, after clearing.
     */
    @Override
    public final void onCleared() {
        ((MutableLiveData) AppState.cachedTime.getValue()).removeObserver(networkObserver);
    }

    public final void buildMessage() {
        final StringBuilder msg = new StringBuilder();
        // A missing value counts as 0, and 0 selects the success text at the end rather than any
        // status text.
        Long cachedTime = (Long) ((MutableLiveData) AppState.cachedTime.getValue()).getValue();
        if (cachedTime == null) {
            cachedTime = 0L;
        }
        final Context ctx = getApplication();
        if (cachedTime != 0L) {
            if (error == null && messageSource == null) {
                msg.append(ctx.getString(R.string.restore_purchase_please_wait));
            } else if (error != null) {
                msg.append(
                        error instanceof CertPathValidatorException
                                ? ctx.getString(R.string.dialog_network_cert_error_message) + "<p>" + error.getMessage()
                                : ctx.getString(R.string.dialog_network_not_available_message) + "<p>" + (error.getMessage())
                );
            } else {
                ServiceConfig ms = messageSource;
                if (!this.showHeader) {
                    msg.append("<b>").append(ms.getLocalization(0)).append(":</b><br>");
                }
                // Checks run in order: billing not ready, no billing result yet, non-OK response
                // code, then the purchase list.
                if (!this.billingReady) {
                    msg.append(ms.getLocalization(33));
                } else {
                    BillingResult billingClient1 = this.billingClient;
                    if (billingClient1 == null) {
                        // A ready client with no stored result yet still shows the please-wait
                        // text.
                        msg.append(ctx.getString(R.string.restore_purchase_please_wait));
                    } else if (billingClient1.getResponseCode() != 0) {
                        msg.append(ms.getLocalization(7));
                    } else {
                        BillingClientLifecycle billingLifecycle = this.billingLifecycle;
                        if (billingLifecycle == null) {
                            billingLifecycle = null;
                        }
                        // Reads the current purchases held by the billing lifecycle's LiveData;
                        // null is treated like an empty list below.
                        List<Purchase> purchases = (List<Purchase>) billingLifecycle.purchases.getValue();
                        List<Purchase> validPurchases;
                        if (purchases != null) {
                            validPurchases = new ArrayList<>();
                            for (Purchase purchase : purchases) {
                                // Only purchases in PURCHASED state are listed, and other states
                                // such as pending are dropped.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    validPurchases.add(purchase);
                                }
                            }
                        } else {
                            validPurchases = null;
                        }

                        boolean isNullOrEmpty = (validPurchases == null || validPurchases.isEmpty());
                        // A null or empty list of completed purchases shows localizations 34 and
                        // 36 separated by a paragraph break.
                        if (isNullOrEmpty) {
                            msg.append(ms.getLocalization(34)).append("<p>").append(ms.getLocalization(36));
                        } else {
                            PurchaseComparator comparator = new PurchaseComparator();

                            Collection sink1 = validPurchases;
                            // A single purchase is copied as is. Two or more are sorted with
                            // PurchaseComparator through an array and wrapped as a fixed-size
                            // list.
                            if (validPurchases instanceof Collection) {
                                boolean sizeGreaterOrEqual = (sink1.size() > 1);

                                if (!sizeGreaterOrEqual) {
                                    validPurchases = new ArrayList<>(sink1);
                                } else {
                                    Object[] array = sink1.toArray(new Object[0]);
                                    if (array.length > 1) {
                                        Arrays.sort(array, comparator);
                                    }
                                    validPurchases = (List) Arrays.asList(array);
                                }
                            } else {
                                List<Purchase> mutable;
                                if (validPurchases instanceof Collection) {
                                    mutable = new ArrayList<>(validPurchases);
                                } else {
                                    mutable = new ArrayList<>();
                                    mutable.addAll(validPurchases);
                                }
                                if (mutable.size() > 1) {
                                    Collections.sort(mutable, comparator);
                                }
                                validPurchases = mutable;
                            }

                            msg.append(ms.getLocalization(35)).append("<p>");
                            int index = 0;
                            for (Purchase element : validPurchases) {
                                // The index only goes negative after int overflow, which
                                // throwIndexOverflow reports.
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }

                                // Entries are numbered from 0, so two purchases give "#0: order
                                // (date)<br>#1: order (date)<br>", each date built from the
                                // purchase time in milliseconds.
                                msg.append("#").append(index).append(": ");

                                Purchase p = element;
                                msg.append(p.getOrderId() + " (")
                                        .append(new Date(p.getPurchaseTime()) + ")")
                                        .append("<br>");
                                index++;
                            }
                            // The list is followed by a paragraph break and localization 36, the
                            // same closing text as the empty case.
                            msg.append("<p>").append(ms.getLocalization(36));
                        }
                    }
                }
                if (!this.showHeader) {
                    ServiceConfig messageSrc = this.messageSource;
                    Feature feature = AppState.billing;
                    if (feature == null) {
                        feature = null;
                    }
                    String billing = AppState.getStorage().getString(feature.key, null);
                    msg.append("<p><b>").append(messageSrc.getLocalization(1)).append(":</b><br>");
                    if (billing == null || billing.length() == 0) {
                        msg.append(messageSrc.getLocalization(37));
                    } else {
                        msg.append(billing);

                        Feature feature2 = AppState.billing;
                        if (feature2 == null) {
                            feature2 = null;
                        }
                        long time2 = feature2.getTime();
                        if (time2 != 0L) {
                            msg.append(" (").append(new Date(time2)).append(")");
                        }
                    }


                    Feature configFeature = AppState.config;
                    if (configFeature == null) {
                        configFeature = null;
                    }
                    String text = configFeature.getText();

                    msg.append("<p><b>").append(messageSrc.getLocalization(10)).append(":</b><br>");
                    if (text.length() == 0) {
                        msg.append(messageSrc.getLocalization(37));
                    } else {
                        msg.append(text);
                    }
                }
            }
        } else {
            msg.append(ctx.getString(R.string.restore_purchase_successful));
        }

        // Passes the builder itself as the CharSequence, and setValue must be called on the main
        // thread. A fresh builder per call leaves earlier values unchanged.
        message.setValue(msg);
    }
}
