package rikka.fpsmonitor;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import rikka.internal.billingclient.app.BillingClientLifecycle;

/**
 * Builds the rows of the purchase dialog from the billing state and the service config, and starts
 * Play purchases. The plan, Alipay and redeem lists are cached in fields, so a later rebuild can
 * refresh only some of them.
 */
public abstract class PurchaseDialogPresenter {
   public PurchaseItemAdapter adapter;
   public PlanHeaderItems headerItems;
   public ArrayList planItems;
   public List<? extends Object> alipayItems;
   public List<? extends Object> redeemItems;
   public final androidx.fragment.app.d fragment;
   public final LazyViewModel viewModel;
   public final LazyValue playAvailable;
   public final LazyValue alipayAvailable;
   public final LazyValue optionList;

   public PurchaseDialogPresenter(androidx.fragment.app.d fragment) {
      this.fragment = fragment;
      this.viewModel = LifecycleFactory.viewModelOf(fragment);

      final class PlayAvailableCheck extends KotlinLambda implements NullaryFunction {
         public PlayAvailableCheck() {
            super(0);
         }

         @Override
         public final Object invoke() {
            // This is evaluated once through the lazy holder and is not rechecked while this
            // presenter lives.
            return ComponentHolder.isPlayAvailable(PurchaseDialogPresenter.this.fragment.W());
         }
      }
      this.playAvailable = AppUtils.lazyOf(new PlayAvailableCheck());

      // With Google Play present, Alipay is only offered when its app is installed
      final class AlipayAvailableCheck extends KotlinLambda implements NullaryFunction {
         public AlipayAvailableCheck() {
            super(0);
         }

         @Override
         public final Object invoke() {
            androidx.fragment.app.d host = PurchaseDialogPresenter.this.fragment;
            Context context = host.W();
            boolean available;
            // Without Google Play the Alipay option is always offered, and no package lookup is
            // made.
            if (ComponentHolder.isPlayAvailable(host.W())) {
               available = false;
               try {
                  int userId = UidUtil.userId;
                  ApplicationInfo applicationInfo;
                  try {
                     applicationInfo = FpsMonitorManager.packageManager.getApplicationInfo("com.eg.android.AlipayGphone",
                           8192, userId);
                  } catch (RemoteException e) {
                     // Wrapping lets the outer catch treat a remote failure like any other error
                     // and fall back to the local package manager.
                     throw new RuntimeException(e);
                  }
                  // A null result from the first lookup leaves the option off. Only an exception
                  // reaches the fallback.
                  if (applicationInfo != null) {
                     available = true;
                  }
               } catch (Throwable e) {
                  // Fall back to this app's own package manager
                  try {
                     // Any lookup that returns counts as installed. Only NameNotFoundException
                     // leaves the option false.
                     context.getPackageManager().getApplicationInfo("com.eg.android.AlipayGphone", 0);
                     available = true;
                  } catch (PackageManager.NameNotFoundException notFound) {
                  }
               }
            } else {
               available = true;
            }
            return available;
         }
      }
      this.alipayAvailable = AppUtils.lazyOf(new AlipayAvailableCheck());

      final class InitialOptions extends KotlinLambda implements NullaryFunction {
         public InitialOptions() {
            super(0);
         }

         @Override
         public final Object invoke() {
            PurchaseDialogPresenter presenter = PurchaseDialogPresenter.this;
            PurchaseOptionList options = new PurchaseOptionList();
            // The first build passes every flag, so the header and all cached lists exist before
            // any partial rebuild reuses them.
            presenter.buildItems(options, true, true, true, true);
            return options;
         }
      }
      this.optionList = AppUtils.lazyOf(new InitialOptions());
   }

   /**
    * Subscriptions with a one-month, three-month or one-year period get a fixed plan name. Any
    * other period falls back to the SKU title, and every type other than "subs" is named as a
    * lifetime plan.
    */
   public static final String planTitle(PurchaseDialogPresenter presenter, SkuDetails details) {
      String title;
      if (CommonUtils.areEqual("subs", details.b())) {
         JSONObject json = details.b;
         String period = json.optString("subscriptionPeriod");
         int hashCode = period.hashCode();
         // 78476, 78488 and 78538 are the String.hashCode values of "P1M", "P1Y" and "P3M"; for
         // "P1M" this is 80*961 + 49*31 + 77. The equals check still decides, because other
         // strings can share a hash.
         if (hashCode != 78476) {
            if (hashCode != 78488) {
               if (hashCode == 78538 && period.equals("P3M")) {
                  return presenter.fragment.w(R.string.purchase_seasonal_plan);
               }
            } else if (period.equals("P1Y")) {
               return presenter.fragment.w(R.string.purchase_annual_plan);
            }
         } else if (period.equals("P1M")) {
            return presenter.fragment.w(R.string.purchase_monthly_plan);
         }
         title = json.optString("title");
      } else {
         title = presenter.fragment.w(R.string.purchase_lifetime_plan);
      }
      return title;
   }

   /**
    * Maps an ISO 8601 period to config text. Any period not listed, including an empty one, is
    * returned unchanged.
    */
   public static final String localizePeriod(PurchaseDialogPresenter presenter, String period) {
      switch (period) {
         case "P1M":
            period = presenter.getConfig().text(13);
            break;
         case "P1W":
            period = presenter.getConfig().text(11);
            break;
         case "P1Y":
            period = presenter.getConfig().text(16);
            break;
         case "P2M":
            period = presenter.getConfig().text(23);
            break;
         case "P3D":
            period = presenter.getConfig().text(25);
            break;
         case "P3M":
            period = presenter.getConfig().text(14);
            break;
         case "P4W":
            period = presenter.getConfig().text(12);
            break;
         case "P6M":
            period = presenter.getConfig().text(15);
            break;
         default:
            break;
      }
      return period;
   }

   /**
    * Bit 2 of the mask suppresses the plan rebuild and bit 4 suppresses the Alipay rebuild. The
    * header is kept and redeem is never rebuilt here. With mask 6, only the cached lists are
    * reassembled.
    */
   public static void buildItemsWithDefaults(PurchaseDialogPresenter presenter, PurchaseOptionList options,
         boolean rebuildPlans, boolean rebuildAlipay, int mask) {
      boolean plans;
      if ((mask & 2) != 0) {
         plans = false;
      } else {
         plans = rebuildPlans;
      }

      boolean alipay;
      if ((mask & 4) != 0) {
         alipay = false;
      } else {
         alipay = rebuildAlipay;
      }

      // The cached lists must already exist from a full build, since addAll needs a list that has
      // been set.
      presenter.buildItems(options, false, plans, alipay, false);
   }

   public final PurchaseOptionList getOptionList() {
      return (PurchaseOptionList) optionList.getValue();
   }

   public final BillingClientLifecycle getBillingLifecycle() {
      return ((ResourceHolder2) ((LazyValue) viewModel).getValue()).billingLifecycle;
   }

   public final ServiceConfig getConfig() {
      ResourceValue resource = (ResourceValue) ((ResourceHolder2) ((LazyValue) viewModel).getValue()).config.getValue();
      // Returns null while the config resource holds no value.
      return resource != null ? (ServiceConfig) resource.data : null;
   }

   public abstract boolean preferAlipay();

   public abstract boolean hasSubscription();

   /**
    * Starts a Play purchase for the given SKU and reports the result through showError.
    */
   public final void launchPurchase(SkuDetails details) {
      androidx.fragment.app.d host = fragment;
      Activity activity = host.j();
      // Nothing happens once the fragment has no activity or its activity is finishing, so no
      // dialog is attached to a closing window.
      if (activity != null && !activity.isFinishing()) {
         int index = 0;
         // A null SKU shows the config message instead of a purchase. The movement method makes
         // links in that HTML clickable.
         if (details == null) {
            AboutDialogBuilder builder = new AboutDialogBuilder(activity);
            Spanned message = AppUtils.fromHtml(getConfig().text(7), 0, 7);
            builder.params.message = message;
            builder.setOkButton(null);
            TextView view = (TextView) builder.show().findViewById(android.R.id.message);
            if (view != null) {
               view.setMovementMethod(LinkMovementMethod.getInstance());
            }
            return;
         }

         // Product entry matching the requested SKU
         Iterator<ProductEntry> productIterator = getConfig().products.iterator();
         Object found;
         do {
            if (!productIterator.hasNext()) {
               found = null;
               break;
            }
            found = productIterator.next();
         } while (!CommonUtils.areEqual(((ProductEntry) found).getId(), details.a()));
         ProductEntry product = (ProductEntry) found;

         // Purchase of an existing subscription, if any
         Iterable purchases = (List<Purchase>) getBillingLifecycle().purchases.getValue();
         Purchase subscription;
         if (purchases != null) {
            Iterator purchaseIterator = purchases.iterator();
            while (true) {
               Object candidate;
               if (purchaseIterator.hasNext()) {
                  candidate = purchaseIterator.next();
                  Purchase purchase = (Purchase) candidate;
                  Iterator<ProductEntry> entryIterator = getConfig().products.iterator();
                  Object match;
                  ProductEntry entry;
                  do {
                     if (!entryIterator.hasNext()) {
                        match = null;
                        break;
                     }
                     match = entryIterator.next();
                     entry = (ProductEntry) match;
                  } while (!(entry.isSubscription() && CommonUtils.areEqual(entry.getId(), CommonUtils.getSku(purchase))));
                  if (match == null) {
                     continue;
                  }
               } else {
                  candidate = null;
               }
               subscription = (Purchase) candidate;
               break;
            }
         } else {
            subscription = null;
         }

         // Switching between subscriptions replaces the old purchase
         String oldPurchaseToken;
         int prorationMode;
         // Only a switch to a subscription while another subscription is owned passes the old
         // token, with proration mode 1. Every other purchase uses mode 0 and no token.
         if (product != null && product.isSubscription() && subscription != null) {
            oldPurchaseToken = subscription.b();
            // The second test is always true, so this throws exactly when the owned purchase has
            // an empty token.
            if (TextUtils.isEmpty(oldPurchaseToken) && TextUtils.isEmpty(null)) {
               throw new IllegalArgumentException("Old SKU purchase token/id must be provided.");
            }
            prorationMode = 1;
         } else {
            oldPurchaseToken = null;
            prorationMode = 0;
         }

         ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
         skuDetailsList.add(details);
         // The list always holds one element here, so the checks for several SKUs never run. They
         // still state the rule that all items share a type and a package, except play_pass_subs.
         if (skuDetailsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
         }
         int size = skuDetailsList.size();
         for (int k = 0; k < size; k++) {
            if (skuDetailsList.get(k) == null) {
               throw new IllegalArgumentException("SKU cannot be null.");
            }
         }
         if (skuDetailsList.size() > 1) {
            SkuDetails first = skuDetailsList.get(0);
            String firstType = first.b();
            int typeCount = skuDetailsList.size();
            for (int k = 0; k < typeCount; k++) {
               SkuDetails other = skuDetailsList.get(k);
               if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
                     && !firstType.equals(other.b())) {
                  throw new IllegalArgumentException("SKUs should have the same type.");
               }
            }
            String firstPackage = first.b.optString("packageName");
            int packageCount = skuDetailsList.size();
            for (int k = 0; k < packageCount; k++) {
               SkuDetails other = skuDetailsList.get(k);
               if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
                     && !firstPackage.equals(other.b.optString("packageName"))) {
                  throw new IllegalArgumentException("All SKUs must have the same package name.");
               }
            }
         }

         BuyParams params = new BuyParams();
         // A non-empty package name counts as an extra param, so it needs extra-param support just
         // as a nonzero proration mode does.
         params.hasSkuPackageName = !skuDetailsList.get(0).b.optString("packageName").isEmpty();
         params.accountId = null;
         params.profileId = null;
         params.oldPurchaseToken = oldPurchaseToken;
         params.prorationMode = prorationMode;
         params.skuDetailsList = skuDetailsList;
         params.vrPurchaseFlow = false;

         BillingClientLifecycle lifecycle = getBillingLifecycle();
         Activity launchActivity = host.U();
         com.android.billingclient.api.b client = lifecycle.billingClient;
         com.android.billingclient.api.c result;
         launch: {
            // Each failure path reports its result through client.e and leaves the block, then
            // showError decides whether to show it.
            if (!client.a()) {
               result = com.android.billingclient.api.f.l;
               client.e(result);
            } else {
               ArrayList items = new ArrayList<>();
               items.addAll(params.skuDetailsList);
               SkuDetails firstDetails = (SkuDetails) items.get(0);
               String itemType = firstDetails.b();
               // This is checked before the extra-params test, so a client without subscription
               // support reports that reason first.
               if (itemType.equals("subs") && !client.h) {
                  BillingLogger.logWarn("BillingClient", "Current client doesn't support subscriptions.");
                  result = com.android.billingclient.api.f.n;
                  client.e(result);
               } else if ((params.vrPurchaseFlow || params.accountId != null || params.profileId != null
                     || params.prorationMode != 0 || params.hasSkuPackageName) && !client.j) {
                  BillingLogger.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.");
                  result = com.android.billingclient.api.f.g;
                  client.e(result);
               } else if (items.size() > 1 && !client.o) {
                  BillingLogger.logWarn("BillingClient", "Current client doesn't support multi-item purchases.");
                  result = com.android.billingclient.api.f.o;
                  client.e(result);
               } else {
                  // Builds "a, b" from each item's toString, for logging only. With one item, no
                  // separator is added.
                  String skuList = "";
                  for (; index < items.size(); index++) {
                     String prefix = String.valueOf(skuList);
                     String item = String.valueOf(items.get(index));
                     skuList = StringHelper.concat(new StringBuilder(prefix.length() + item.length()), prefix, item);
                     if (index < items.size() - 1) {
                        skuList = String.valueOf(skuList).concat(", ");
                     }
                  }
                  // 41 is the length of the two literals (28 + 13). The capacity is only a size
                  // hint.
                  BillingLogger.logVerbose("BillingClient",
                        new StringBuilder(String.valueOf(skuList).length() + 41 + itemType.length())
                        .append("Constructing buy intent for ").append(skuList).append(", item type: ")
                        .append(itemType).toString());
                  boolean extraParamsSupported = client.j;
                  Handler handler = client.c;
                  Future future;
                  if (extraParamsSupported) {
                     boolean iabV9Supported = client.k;
                     boolean pendingPurchasesEnabled = client.p;
                     Bundle bundle = new Bundle();
                     bundle.putString("playBillingLibraryVersion", client.b);
                     int mode = params.prorationMode;
                     if (mode != 0) {
                        bundle.putInt("prorationMode", mode);
                     }
                     if (!TextUtils.isEmpty(params.accountId)) {
                        bundle.putString("accountId", params.accountId);
                     }
                     if (!TextUtils.isEmpty(params.profileId)) {
                        bundle.putString("obfuscatedProfileId", params.profileId);
                     }
                     if (params.vrPurchaseFlow) {
                        bundle.putBoolean("vr", true);
                     }
                     if (!TextUtils.isEmpty(null)) {
                        bundle.putStringArrayList("skusToReplace",
                              new ArrayList<>(Arrays.asList(new String[]{null})));
                     }
                     if (!TextUtils.isEmpty(params.oldPurchaseToken)) {
                        bundle.putString("oldSkuPurchaseToken", params.oldPurchaseToken);
                     }
                     if (!TextUtils.isEmpty(null)) {
                        bundle.putString("oldSkuPurchaseId", null);
                     }
                     if (!TextUtils.isEmpty(null)) {
                        bundle.putString("paymentsPurchaseParams", null);
                     }
                     if (iabV9Supported && pendingPurchasesEnabled) {
                        bundle.putBoolean("enablePendingPurchases", true);
                     }
                     ArrayList<String> skuDetailsTokens = new ArrayList<>();
                     ArrayList<String> offerIdTokens = new ArrayList<>();
                     ArrayList<String> offerIds = new ArrayList<>();
                     ArrayList<Integer> offerTypes = new ArrayList<>();
                     ArrayList<String> serializedDocids = new ArrayList<>();
                     // Every item adds an entry to each offer list, even an empty one, so
                     // positions stay aligned with the items. A list is attached only when at
                     // least one entry is set.
                     int itemCount = items.size();
                     boolean hasOfferIdToken = false;
                     boolean hasOfferId = false;
                     int hasOfferType = 0;
                     boolean hasSerializedDocid = false;
                     for (int k = 0; k < itemCount; k++) {
                        SkuDetails itemDetails = (SkuDetails) items.get(k);
                        boolean noToken = itemDetails.b.optString("skuDetailsToken").isEmpty();
                        JSONObject json = itemDetails.b;
                        if (!noToken) {
                           skuDetailsTokens.add(json.optString("skuDetailsToken"));
                        }
                        String originalJson = itemDetails.a;
                        String offerIdToken = "";
                        try {
                           // The offer token is read from the raw JSON string. A parse failure
                           // leaves it empty rather than stopping the flow.
                           offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                        } catch (JSONException ignored) {
                        }
                        String offerId = json.optString("offer_id");
                        int offerType = json.optInt("offer_type");
                        String serializedDocid = json.optString("serializedDocid");
                        offerIdTokens.add(offerIdToken);
                        hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                        offerIds.add(offerId);
                        hasOfferId |= !TextUtils.isEmpty(offerId);
                        offerTypes.add(Integer.valueOf(offerType));
                        // Used as a flag that becomes nonzero once any item has a nonzero offer
                        // type.
                        hasOfferType |= offerType != 0 ? 1 : 0;
                        hasSerializedDocid |= !TextUtils.isEmpty(serializedDocid);
                        serializedDocids.add(serializedDocid);
                     }
                     if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                     }
                     if (hasOfferIdToken) {
                        // Offer tokens need client.m. Without it, the flow fails before any
                        // request is made.
                        if (!client.m) {
                           result = com.android.billingclient.api.f.h;
                           client.e(result);
                           break launch;
                        }
                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                     }
                     if (hasOfferId) {
                        bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                     }
                     if (hasOfferType != 0) {
                        bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                     }
                     if (hasSerializedDocid) {
                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                     }
                     JSONObject firstJson = firstDetails.b;
                     int hasSkuPackageName;
                     if (!TextUtils.isEmpty(firstJson.optString("packageName"))) {
                        bundle.putString("skuPackageName", firstJson.optString("packageName"));
                        hasSkuPackageName = 1;
                     } else {
                        hasSkuPackageName = 0;
                     }
                     if (!TextUtils.isEmpty(null)) {
                        bundle.putString("accountName", null);
                     }
                     if (items.size() > 1) {
                        ArrayList<String> additionalSkus = new ArrayList<>(items.size() - 1);
                        ArrayList<String> additionalSkuTypes = new ArrayList<>(items.size() - 1);
                        for (int k = 1; k < items.size(); k++) {
                           additionalSkus.add(((SkuDetails) items.get(k)).a());
                           additionalSkuTypes.add(((SkuDetails) items.get(k)).b());
                        }
                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                     }
                     // The proxy package comes from the launching activity's intent. Its version
                     // is reported as "package not found" when it is not installed.
                     if (!TextUtils.isEmpty(launchActivity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                        String proxyPackage = launchActivity.getIntent().getStringExtra("PROXY_PACKAGE");
                        bundle.putString("proxyPackage", proxyPackage);
                        try {
                           bundle.putString("proxyPackageVersion",
                                 client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                        } catch (PackageManager.NameNotFoundException notFound) {
                           bundle.putString("proxyPackageVersion", "package not found");
                        }
                     }
                     int apiVersion;
                     // Version 15 needs both client.n and a package name. Otherwise it is 9 when
                     // client.k is set, else 7 for the VR flow and 6 for the rest.
                     if (client.n && hasSkuPackageName != 0) {
                        apiVersion = 15;
                     } else if (client.k) {
                        apiVersion = 9;
                     } else {
                        apiVersion = params.vrPurchaseFlow ? 7 : 6;
                     }
                     future = client.g(new BuyIntentExtraParamsCallable(client, apiVersion, firstDetails, itemType,
                           params, bundle), 5000L, null, handler);
                  } else {
                     future = client.g(new BuyIntentCallable(client, firstDetails, itemType), 5000L, null, handler);
                  }
                  try {
                     // Waits at most 5000 ms for the buy-intent bundle.
                     Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                     int responseCode = BillingLogger.getResponseCode("BillingClient", response);
                     BillingLogger.getDebugMessage("BillingClient", response);
                     // Any nonzero code from the buy-intent call is passed on unchanged to
                     // showError.
                     if (responseCode != 0) {
                        BillingLogger.logWarn("BillingClient",
                              new StringBuilder(52).append("Unable to buy item, Error response code: ")
                              .append(responseCode).toString());
                        result = new com.android.billingclient.api.c();
                        result.a = responseCode;
                        client.e(result);
                        break launch;
                     }
                     // The pending intent is started through ProxyBillingActivity, which receives
                     // it as BUY_INTENT.
                     Intent intent = new Intent(launchActivity, ProxyBillingActivity.class);
                     intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                     launchActivity.startActivity(intent);
                  } catch (TimeoutException | CancellationException e) {
                     BillingLogger.logWarn("BillingClient",
                           new StringBuilder(String.valueOf(skuList).length() + 68)
                           .append("Time out while launching billing flow: ; for sku: ").append(skuList)
                           .append("; try to reconnect").toString());
                     result = com.android.billingclient.api.f.m;
                     client.e(result);
                     break launch;
                  } catch (Exception e) {
                     BillingLogger.logWarn("BillingClient",
                           new StringBuilder(String.valueOf(skuList).length() + 69)
                           .append("Exception while launching billing flow: ; for sku: ").append(skuList)
                           .append("; try to reconnect").toString());
                     result = com.android.billingclient.api.f.l;
                     client.e(result);
                     break launch;
                  }
                  // Reached only after the billing activity was started.
                  result = com.android.billingclient.api.f.k;
               }
            }
         }
         // Runs on every path, including success; codes 0 and 1 show nothing.
         showError(result.a);
      }
   }

   public final void showError(int responseCode) {
      Activity activity = fragment.j();
      // Codes 0 and 1 are the billing library's OK and user-canceled results, so neither opens a
      // dialog.
      if (activity != null && !activity.isFinishing() && responseCode != 0 && responseCode != 1) {
         AboutDialogBuilder builder = new AboutDialogBuilder(activity);
         // Locale.ENGLISH keeps the code in ASCII digits whatever the device locale.
         Spanned message = AppUtils.fromHtml(String.format(Locale.ENGLISH, getConfig().text(8),
               Arrays.copyOf(new Object[]{Integer.valueOf(responseCode)}, 1)), 0, 7);
         builder.params.message = message;
         builder.setOkButton(null);
         TextView view = (TextView) builder.show().findViewById(android.R.id.message);
         if (view != null) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
         }
      }
   }

   /**
    * Clears and refills options.items. Each flag rebuilds one cached part, and parts left false
    * are reused from the last build, so the first call must set all of them.
    */
   public final void buildItems(PurchaseOptionList options, boolean resetHeader, boolean rebuildPlans,
         boolean rebuildAlipay, boolean rebuildRedeem) {
      List items = options.items;
      items.clear();
      if (resetHeader) {
         this.headerItems = PlanHeaderItems.EMPTY;
      }

      // Read only where needed, so the Alipay lookup runs on first use.
      LazyValue alipayCheck = this.alipayAvailable;
      if (rebuildPlans) {
         androidx.fragment.app.d host = fragment;
         Context context = host.W();
         ArrayList list = new ArrayList<>();
         list.add(getConfig().text(0));
         Map<String, SkuDetails> skuDetailsMap = getBillingLifecycle().skuDetails.getValue();
         int count;
         // Without SKU details, count stays 0 and only the reload row is added.
         if (skuDetailsMap != null) {
            // Subscription plans, sorted
            FilterSequence subscriptionProducts = new FilterSequence<>(new IterableSequence(getConfig().products), true,
                  SubscriptionFilter.INSTANCE);
            MapSequence subscriptionDetails = new MapSequence<>(subscriptionProducts,
                  new SubscriptionDetailsLookup(skuDetailsMap));
            // Config products with no SKU details are dropped before sorting.
            FilterSequence knownSubscriptions = new FilterSequence<>(subscriptionDetails, false, NotNullFilter.INSTANCE);
            SubscriptionComparator subscriptionComparator = new SubscriptionComparator<>();
            ArrayList subscriptions = SequenceUtils.toList(knownSubscriptions);
            if (subscriptions.size() > 1) {
               Collections.sort(subscriptions, subscriptionComparator);
            }
            boolean first = true;
            count = 0;
            for (SkuDetails details : (ArrayList<SkuDetails>) subscriptions) {
               String period = localizePeriod(this, details.b.optString("subscriptionPeriod"));
               JSONObject json = details.b;
               String price = json.optString("price");
               String trialText;
               // Trial text appears only when both the introductory period and the free trial
               // period are set.
               if (!TextHelper.isBlank(json.optString("introductoryPricePeriod"))
                     && !TextHelper.isBlank(json.optString("freeTrialPeriod"))) {
                  String trialPeriod = localizePeriod(this, json.optString("freeTrialPeriod"));
                  String introductoryPrice = json.optString("introductoryPrice");
                  String introductoryPeriod = localizePeriod(this, json.optString("introductoryPricePeriod"));
                  trialText = String.format(getConfig().text(24),
                        Arrays.copyOf(new Object[]{trialPeriod, introductoryPeriod, introductoryPrice}, 3));
               } else {
                  trialText = "";
               }

               // An already owned plan is shown disabled
               boolean enabled;
               // A plan is disabled only when the user has a subscription and owns that exact SKU.
               // Otherwise every plan is enabled.
               if (hasSubscription()) {
                  Iterable purchases = (List<Purchase>) getBillingLifecycle().purchases.getValue();
                  Purchase owned;
                  if (purchases != null) {
                     Iterator purchaseIterator = purchases.iterator();
                     while (true) {
                        Object candidate;
                        if (purchaseIterator.hasNext()) {
                           candidate = purchaseIterator.next();
                           Purchase purchase = (Purchase) candidate;
                           if (!CommonUtils.areEqual(details.a(), CommonUtils.getSku(purchase))) {
                              continue;
                           }
                        } else {
                           candidate = null;
                        }
                        owned = (Purchase) candidate;
                        break;
                     }
                  } else {
                     owned = null;
                  }
                  enabled = owned == null;
               } else {
                  enabled = true;
               }

               // Only the first subscription row carries the Play icon.
               PlanOptionItem item = new PlanOptionItem(first ? R.drawable.ic_billingclient_google_play_24dp : 0,
                     AppUtils.fromHtml(planTitle(this, details).concat(trialText), 0, 7),
                     String.format(Locale.ENGLISH, getConfig().text(18), Arrays.copyOf(new Object[]{price, period}, 2)),
                     enabled, new SubscriptionClickAction(this, 1, details));
               count++;
               list.add(item);
               first = false;
            }

            // Lifetime plans, sorted
            FilterSequence lifetimeProducts = new FilterSequence<>(new IterableSequence(getConfig().products), true,
                  LifetimeFilter.INSTANCE);
            MapSequence lifetimeDetails = new MapSequence<>(lifetimeProducts, new LifetimeDetailsLookup(skuDetailsMap));
            FilterSequence knownLifetime = new FilterSequence<>(lifetimeDetails, false, NotNullFilter.INSTANCE);
            LifetimeComparator lifetimeComparator = new LifetimeComparator<>();
            ArrayList lifetime = SequenceUtils.toList(knownLifetime);
            if (lifetime.size() > 1) {
               Collections.sort(lifetime, lifetimeComparator);
            }
            for (SkuDetails details : (ArrayList<SkuDetails>) lifetime) {
               // Lifetime rows put text(17) where a period goes, in the same price template.
               PlanOptionItem item = new PlanOptionItem(planTitle(this, details),
                     String.format(Locale.ENGLISH, getConfig().text(18),
                     Arrays.copyOf(new Object[]{details.b.optString("price"), getConfig().text(17)}, 2)),
                     new LifetimeClickAction(this, 1, details));
               count++;
               list.add(item);
            }
         } else {
            count = 0;
         }

         // The reload row stands in for an empty plan list, including when SKU details have not
         // loaded.
         if (count == 0) {
            list.add(new ActionItem(R.drawable.ic_billingclient_google_play_24dp, getConfig().text(0), "",
                  new ReloadClickAction(2, this)));
         }

         if (!hasSubscription()) {
            if (AppUtils.shouldShowRestore(context)) {
               list.add(new ActionItem(R.drawable.ic_billingclient_restore_24, AppUtils.fromHtml(getConfig().text(38), 0, 7),
                     "", new RestoreClickAction(1, this)));
               list.add(new ActionItem(R.drawable.ic_billingclient_help_24dp, AppUtils.fromHtml(getConfig().text(5), 0, 7),
                     "", new HelpClickAction(3, this)));
            }

            // The export option shows only when Play is available and Alipay is not.
            if ((Boolean) playAvailable.getValue() && !(Boolean) alipayCheck.getValue()) {
               list.add(new ActionItem(R.drawable.ic_billingclient_help_24dp, AppUtils.fromHtml(getConfig().text(2), 0, 7),
                     "", new PhoneExportClickListener(3, this)));
            }
         } else {
            // A subscriber gets the lifetime tip and a link to manage on Play, instead of the
            // restore and help rows.
            list.add(host.w(R.string.change_plan_to_lifetime_tip));
            list.add(new ActionItem(R.drawable.ic_billingclient_google_play_24dp,
                  host.w(R.string.my_purchase_manage_on_play), "", new ManageOnPlayClickAction(1)));
         }

         this.planItems = list;
      }

      if (rebuildAlipay) {
         this.alipayItems = CommonUtils.listOf(getConfig().text(1),
               new ActionItem(R.drawable.ic_billingclient_alipay_24dp, AppUtils.fromHtml(getConfig().text(1), 0, 7),
               getConfig().alipay.getSummary(), new AlipayClickAction(4, this)),
               new ActionItem(0, getConfig().text(27), null, new PresenterClickAction(this, 1)));
      }

      if (rebuildRedeem) {
         this.redeemItems = CommonUtils.listOf(getConfig().text(9),
               new ActionItem(R.drawable.ic_billingclient_redeem_24dp, getConfig().text(10), null,
               new PresenterClickAction(this, 0)));
      }

      // The final order is header, plans, Alipay, redeem. The header and redeem rows are skipped
      // for subscribers and when Alipay is preferred.
      if (!hasSubscription() && !preferAlipay()) {
         items.addAll(this.headerItems);
      }

      items.addAll(this.planItems);
      // && binds tighter than ||, so preferAlipay() alone adds the Alipay rows, even for a
      // subscriber. Otherwise they need no subscription and Alipay available.
      if (!hasSubscription() && (Boolean) alipayCheck.getValue() || preferAlipay()) {
         items.addAll(this.alipayItems);
      }

      if (!hasSubscription() && !preferAlipay()) {
         items.addAll(this.redeemItems);
      }
   }
}
