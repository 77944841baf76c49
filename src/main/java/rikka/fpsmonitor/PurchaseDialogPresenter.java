/*
 * Builds the option list of a purchase dialog from Play billing data and from a service
 * configuration held by a view model, and starts purchases from it. The constructor sets up lazy
 * values for the view model, Google Play and Alipay availability, and the initial option list. The
 * first read of that list builds every section. buildItems keeps separate cached lists for plans,
 * Alipay and redeem entries, then assembles the visible list from them according to
 * hasSubscription and preferAlipay, which subclasses supply. launchPurchase starts the Play
 * billing flow for a SKU and passes a failing response code to showError.
 */
package rikka.fpsmonitor;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import rikka.internal.billingclient.app.BillingClientLifecycle;

public abstract class PurchaseDialogPresenter {
   public PurchaseItemAdapter adapter;
   /**
    * Shown first in the assembled list when there is no subscription and Alipay is not preferred;
    * buildItems sets it to the empty header only when asked to reset.
    */
   public PlanHeaderItems headerItems;
   /**
    * Cached plan section, first built by the optionList initializer and replaced only when
    * buildItems is asked to rebuild plans.
    */
   public ArrayList planItems;
   public List<? extends Object> alipayItems;
   public List<? extends Object> redeemItems;
   public PurchaseFragmentBinding binding;
   public final Fragment fragment;
   /**
    * Each of these lazies computes its value on the first getValue call and keeps it for the
    * presenter's lifetime, so availability is checked only once per presenter.
    */
   public final Lazy viewModel;
   public final Lazy playAvailable;
   public final Lazy alipayAvailable;
   public final Lazy optionList;

   public PurchaseDialogPresenter(Fragment fragment) {
      this.fragment = fragment;
      // The view model is scoped to the fragment, so it and its billing lifecycle outlive this
      // presenter across fragment re-creation.
      this.viewModel = LazyKt.lazy(() -> new ViewModelProvider(fragment).get(PurchaseViewModel.class));

      final class PlayAvailableCheck extends Lambda implements Function0 {
         public PlayAvailableCheck() {
            super(0);
         }

         @Override
         public final Object invoke() {
            // Computed on the first read only; a later change in Play availability is not seen by
            // this presenter.
            return ComponentHolder.isPlayAvailable(PurchaseDialogPresenter.this.fragment.requireContext());
         }
      }
      this.playAvailable = LazyKt.lazy(new PlayAvailableCheck());

      // With Google Play present, Alipay is only offered when its app is installed
      final class AlipayAvailableCheck extends Lambda implements Function0 {
         public AlipayAvailableCheck() {
            super(0);
         }

         @Override
         public final Object invoke() {
            // Without Google Play, Alipay is always reported available; with Play, the result
            // depends on whether the Alipay package is found.
            Fragment host = PurchaseDialogPresenter.this.fragment;
            Context context = host.requireContext();
            boolean available;
            if (ComponentHolder.isPlayAvailable(host.requireContext())) {
               available = false;
               try {
                  int userId = UidUtil.userId;
                  ApplicationInfo applicationInfo;
                  try {
                     // Asks the service for the package under the current user id; a null result
                     // means not installed and leaves available false.
                     applicationInfo = FpsMonitorManager.service.getApplicationInfo("com.eg.android.AlipayGphone",
                           8192, userId);
                  } catch (RemoteException e) {
                     // The rethrown RuntimeException is caught by the Throwable handler below, so
                     // a remote failure also falls through to the local package manager lookup.
                     throw new RuntimeException(e);
                  }
                  if (applicationInfo != null) {
                     available = true;
                  }
               } catch (Throwable e) {
                  // Fall back to this app's own package manager
                  try {
                     // getApplicationInfo throws NameNotFoundException when the package is absent,
                     // so reaching the next line means it is installed.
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
      this.alipayAvailable = LazyKt.lazy(new AlipayAvailableCheck());

      final class InitialOptions extends Lambda implements Function0 {
         public InitialOptions() {
            super(0);
         }

         @Override
         public final Object invoke() {
            PurchaseDialogPresenter presenter = PurchaseDialogPresenter.this;
            PurchaseOptionList options = new PurchaseOptionList();
            // Builds with every flag true, which fills the header, plan, Alipay and redeem caches;
            // later partial rebuilds rely on these caches already existing.
            presenter.buildItems(options, true, true, true, true);
            return options;
         }
      }
      this.optionList = LazyKt.lazy(new InitialOptions());
   }

   /**
    * Only the periods P1M, P1Y and P3M get fixed plan names. For example, a subscription with
    * period P6M falls through to the SKU's own title, and any non-subscription SKU is named as the
    * lifetime plan.
    */
   public static final String planTitle(PurchaseDialogPresenter presenter, SkuDetails details) {
      String title;
      if (Intrinsics.areEqual("subs", details.getType())) {
         String period = details.getSubscriptionPeriod();
         int hashCode = period.hashCode();
         // The hash checks are each confirmed by equals, so only the exact period strings select a
         // resource.
         if (hashCode != 78476) {
            if (hashCode != 78488) {
               if (hashCode == 78538 && period.equals("P3M")) {
                  return presenter.fragment.getString(R.string.purchase_seasonal_plan);
               }
            } else if (period.equals("P1Y")) {
               return presenter.fragment.getString(R.string.purchase_annual_plan);
            }
         } else if (period.equals("P1M")) {
            return presenter.fragment.getString(R.string.purchase_monthly_plan);
         }
         title = details.getTitle();
      } else {
         title = presenter.fragment.getString(R.string.purchase_lifetime_plan);
      }
      return title;
   }

   /**
    * Maps an ISO 8601 period code to configured localized text; an unlisted code, such as P2W, is
    * returned unchanged.
    */
   public static final String localizePeriod(PurchaseDialogPresenter presenter, String period) {
      switch (period) {
         case "P1M":
            period = presenter.getConfig().getLocalization(13);
            break;
         case "P1W":
            period = presenter.getConfig().getLocalization(11);
            break;
         case "P1Y":
            period = presenter.getConfig().getLocalization(16);
            break;
         case "P2M":
            period = presenter.getConfig().getLocalization(23);
            break;
         case "P3D":
            period = presenter.getConfig().getLocalization(25);
            break;
         case "P3M":
            period = presenter.getConfig().getLocalization(14);
            break;
         case "P4W":
            period = presenter.getConfig().getLocalization(12);
            break;
         case "P6M":
            period = presenter.getConfig().getLocalization(15);
            break;
         default:
            break;
      }
      return period;
   }

   /**
    * Bit 2 of mask forces plans off and bit 4 forces Alipay off; the header is never reset and
    * redeem entries are never rebuilt. For example, mask 6 rebuilds nothing and only reassembles
    * items from the caches.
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

      // The options list is cleared and refilled in place by buildItems, so callers holding that
      // list see the new contents.
      presenter.buildItems(options, false, plans, alipay, false);
   }

   public final PurchaseOptionList getOptionList() {
      return (PurchaseOptionList) optionList.getValue();
   }

   public final BillingClientLifecycle getBillingLifecycle() {
      return ((PurchaseViewModel) viewModel.getValue()).billingLifecycle;
   }

   public final ServiceConfig getConfig() {
      ResourceValue resource = ((PurchaseViewModel) viewModel.getValue()).state.getValue();
      // Returns null while the view model state holds no resource; most methods here dereference
      // the result directly and so expect the configuration to be loaded.
      return resource != null ? (ServiceConfig) resource.data : null;
   }

   public abstract boolean preferAlipay();

   public abstract boolean hasSubscription();

   /**
    * Does nothing while the host activity is missing or finishing. A null SKU shows an
    * informational dialog instead of starting a purchase.
    */
   public final void launchPurchase(SkuDetails details) {
      Fragment host = fragment;
      Activity activity = host.getActivity();
      if (activity != null && !activity.isFinishing()) {
         if (details == null) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            Spanned message = HtmlCompat.fromHtml(getConfig().getLocalization(7), 0);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, null);
            // The message is parsed as HTML, and a link movement method makes any links in it
            // clickable.
            TextView view = (TextView) builder.show().findViewById(android.R.id.message);
            if (view != null) {
               view.setMovementMethod(LinkMovementMethod.getInstance());
            }
            return;
         }

         // Product entry matching the requested SKU
         Iterator<GoogleConfig> productIterator = getConfig().google.iterator();
         Object found;
         do {
            if (!productIterator.hasNext()) {
               found = null;
               break;
            }
            found = productIterator.next();
         } while (!Intrinsics.areEqual(((GoogleConfig) found).getId(), details.getSku()));
         GoogleConfig product = (GoogleConfig) found;

         // Purchase of an existing subscription, if any
         Iterable purchases = (List<Purchase>) getBillingLifecycle().purchases.getValue();
         Purchase subscription;
         if (purchases != null) {
            Iterator purchaseIterator = purchases.iterator();
            // Selects the first purchase whose product id matches a configured subscription entry;
            // purchases of lifetime products are skipped by the continue, and subscription is null
            // when none qualify.
            while (true) {
               Object candidate;
               if (purchaseIterator.hasNext()) {
                  candidate = purchaseIterator.next();
                  Purchase purchase = (Purchase) candidate;
                  Iterator<GoogleConfig> entryIterator = getConfig().google.iterator();
                  Object match;
                  GoogleConfig entry;
                  do {
                     if (!entryIterator.hasNext()) {
                        match = null;
                        break;
                     }
                     match = entryIterator.next();
                     entry = (GoogleConfig) match;
                  } while (!(entry.isSubscription() && Intrinsics.areEqual(entry.getId(), PurchasesKt.getProductId(purchase))));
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
         // A replacement is set up only when the target product is itself a subscription and a
         // subscription purchase already exists; buying a lifetime product never carries the old
         // token.
         if (product != null && product.isSubscription() && subscription != null) {
            oldPurchaseToken = subscription.getPurchaseToken();
            if (TextUtils.isEmpty(oldPurchaseToken) && TextUtils.isEmpty(null)) {
               throw new IllegalArgumentException("Old SKU purchase token/id must be provided.");
            }
            // Proration mode 1 is passed as the replacement mode whenever an old token is
            // supplied; otherwise no update parameters are added.
            prorationMode = 1;
         } else {
            oldPurchaseToken = null;
            prorationMode = 0;
         }

         BillingFlowParams.Builder params = BillingFlowParams.newBuilder().setSkuDetails(details);
         if (oldPurchaseToken != null) {
            params.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                  .setOldSkuPurchaseToken(oldPurchaseToken).setReplaceSkusProrationMode(prorationMode).build());
         }
         // Codes 0 and 1 show nothing.
         showError(getBillingLifecycle().billingClient.launchBillingFlow(host.requireActivity(), params.build())
               .getResponseCode());
      }
   }

   /**
    * Skipped when the activity is gone or finishing. The configured template receives the numeric
    * code formatted with the English locale, so digits are not localized.
    */
   public final void showError(int responseCode) {
      Activity activity = fragment.getActivity();
      if (activity != null && !activity.isFinishing() && responseCode != 0 && responseCode != 1) {
         MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
         Spanned message = HtmlCompat.fromHtml(String.format(Locale.ENGLISH, getConfig().getLocalization(8),
               Arrays.copyOf(new Object[]{Integer.valueOf(responseCode)}, 1)), 0);
         builder.setMessage(message);
         builder.setPositiveButton(android.R.string.ok, null);
         TextView view = (TextView) builder.show().findViewById(android.R.id.message);
         if (view != null) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
         }
      }
   }

   /**
    * The options list is always cleared first. A section whose flag is false is reused from an
    * earlier call, so the first call must build every section.
    */
   public final void buildItems(PurchaseOptionList options, boolean resetHeader, boolean rebuildPlans,
         boolean rebuildAlipay, boolean rebuildRedeem) {
      List items = options.items;
      items.clear();
      if (resetHeader) {
         this.headerItems = PlanHeaderItems.EMPTY;
      }

      Lazy alipayCheck = this.alipayAvailable;
      if (rebuildPlans) {
         Fragment host = fragment;
         Context context = host.requireContext();
         ArrayList list = new ArrayList<>();
         // The plan section opens with a localized heading string placed ahead of the plan
         // entries.
         list.add(getConfig().getLocalization(0));
         // Until SKU details arrive, the map is null, no plan entries are added and count stays 0,
         // which leads to the reload action below.
         Map<String, SkuDetails> skuDetailsMap = getBillingLifecycle().skuDetails.getValue();
         int count;
         if (skuDetailsMap != null) {
            // Subscription plans, sorted
            Sequence subscriptionProducts = SequencesKt.filter(CollectionsKt.asSequence(getConfig().google),
                  SubscriptionFilter.INSTANCE);
            Sequence subscriptionDetails = SequencesKt.map(subscriptionProducts,
                  new SubscriptionDetailsLookup(skuDetailsMap));
            Sequence knownSubscriptions = SequencesKt.filterNotNull(subscriptionDetails);
            SubscriptionComparator subscriptionComparator = new SubscriptionComparator<>();
            ArrayList subscriptions = (ArrayList) SequencesKt.toMutableList(knownSubscriptions);
            if (subscriptions.size() > 1) {
               Collections.sort(subscriptions, subscriptionComparator);
            }
            boolean first = true;
            count = 0;
            for (SkuDetails details : (ArrayList<SkuDetails>) subscriptions) {
               String period = localizePeriod(this, details.getSubscriptionPeriod());
               String price = details.getPrice();
               String trialText;
               // Trial text appears only when both the introductory price period and the free
               // trial period are non-blank; the template gets trial period, introductory period
               // and introductory price in that order.
               if (!StringsKt.isBlank(details.getIntroductoryPricePeriod())
                     && !StringsKt.isBlank(details.getFreeTrialPeriod())) {
                  String trialPeriod = localizePeriod(this, details.getFreeTrialPeriod());
                  String introductoryPrice = details.getIntroductoryPrice();
                  String introductoryPeriod = localizePeriod(this, details.getIntroductoryPricePeriod());
                  trialText = String.format(getConfig().getLocalization(24),
                        Arrays.copyOf(new Object[]{trialPeriod, introductoryPeriod, introductoryPrice}, 3));
               } else {
                  trialText = "";
               }

               // An already owned plan is shown disabled
               boolean enabled;
               // Ownership is checked only when the subscriber variant is active; otherwise every
               // plan stays enabled.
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
                           // An entry is disabled when any current purchase has the same product
                           // id as this SKU.
                           if (!Intrinsics.areEqual(details.getSku(), PurchasesKt.getProductId(purchase))) {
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

               // Only the first subscription entry gets the Google Play icon; later entries pass 0
               // for no icon.
               PlanOptionItem item = new PlanOptionItem(first ? R.drawable.ic_billingclient_google_play_24dp : 0,
                     HtmlCompat.fromHtml(planTitle(this, details).concat(trialText), 0),
                     String.format(Locale.ENGLISH, getConfig().getLocalization(18), Arrays.copyOf(new Object[]{price, period}, 2)),
                     enabled, new SubscriptionClickAction(this, 1, details));
               count++;
               list.add(item);
               first = false;
            }

            // Lifetime plans, sorted
            Sequence lifetimeProducts = SequencesKt.filter(CollectionsKt.asSequence(getConfig().google),
                  LifetimeFilter.INSTANCE);
            Sequence lifetimeDetails = SequencesKt.map(lifetimeProducts, new LifetimeDetailsLookup(skuDetailsMap));
            Sequence knownLifetime = SequencesKt.filterNotNull(lifetimeDetails);
            LifetimeComparator lifetimeComparator = new LifetimeComparator<>();
            ArrayList lifetime = (ArrayList) SequencesKt.toMutableList(knownLifetime);
            if (lifetime.size() > 1) {
               Collections.sort(lifetime, lifetimeComparator);
            }
            // Lifetime entries share the price template with subscriptions, but use a fixed
            // localized text in place of a period.
            for (SkuDetails details : (ArrayList<SkuDetails>) lifetime) {
               PlanOptionItem item = new PlanOptionItem(planTitle(this, details),
                     String.format(Locale.ENGLISH, getConfig().getLocalization(18),
                     Arrays.copyOf(new Object[]{details.getPrice(), getConfig().getLocalization(17)}, 2)),
                     new LifetimeClickAction(this, 1, details));
               count++;
               list.add(item);
            }
         } else {
            count = 0;
         }

         // With no plan entry at all, a reload action under the heading text takes their place, so
         // the section is never just a heading.
         if (count == 0) {
            list.add(new ActionItem(R.drawable.ic_billingclient_google_play_24dp, getConfig().getLocalization(0), "",
                  new ReloadClickAction(2, this)));
         }

         if (!hasSubscription()) {
            // The restore and help entries are added together and only when AppUtils allows
            // restore for this context.
            if (AppUtils.shouldShowRestore(context)) {
               list.add(new ActionItem(R.drawable.ic_billingclient_restore_24, HtmlCompat.fromHtml(getConfig().getLocalization(38), 0),
                     "", new RestoreClickAction(1, this)));
               list.add(new ActionItem(R.drawable.ic_billingclient_help_24dp, HtmlCompat.fromHtml(getConfig().getLocalization(5), 0),
                     "", new HelpClickAction(3, this)));
            }

            // The export entry appears only where Google Play is present and Alipay is not.
            if ((Boolean) playAvailable.getValue() && !(Boolean) alipayCheck.getValue()) {
               list.add(new ActionItem(R.drawable.ic_billingclient_help_24dp, HtmlCompat.fromHtml(getConfig().getLocalization(2), 0),
                     "", new PhoneExportClickListener(3, this)));
            }
         } else {
            // Subscribers see a tip about changing to lifetime and a link to manage the
            // subscription on Play instead of the restore, help and export entries.
            list.add(host.getString(R.string.change_plan_to_lifetime_tip));
            list.add(new ActionItem(R.drawable.ic_billingclient_google_play_24dp,
                  host.getString(R.string.my_purchase_manage_on_play), "", new ManageOnPlayClickAction(1)));
         }

         this.planItems = list;
      }

      if (rebuildAlipay) {
         // The Alipay section repeats the same localized text as its heading and as the entry
         // title, followed by a second entry with no icon.
         this.alipayItems = CollectionsKt.listOf(getConfig().getLocalization(1),
               new ActionItem(R.drawable.ic_billingclient_alipay_24dp, HtmlCompat.fromHtml(getConfig().getLocalization(1), 0),
               getConfig().alipay.getSummary(), new AlipayClickAction(4, this)),
               new ActionItem(0, getConfig().getLocalization(27), null, new PresenterClickAction(this, 1)));
      }

      if (rebuildRedeem) {
         this.redeemItems = CollectionsKt.listOf(getConfig().getLocalization(9),
               new ActionItem(R.drawable.ic_billingclient_redeem_24dp, getConfig().getLocalization(10), null,
               new PresenterClickAction(this, 0)));
      }

      // Assembly order is header, plans, Alipay and redeem; the header and redeem entries share
      // the same condition.
      if (!hasSubscription() && !preferAlipay()) {
         items.addAll(this.headerItems);
      }

      items.addAll(this.planItems);
      // Because && binds tighter than ||, Alipay entries are shown when Alipay is preferred, or
      // when there is no subscription and Alipay is available.
      if (!hasSubscription() && (Boolean) alipayCheck.getValue() || preferAlipay()) {
         items.addAll(this.alipayItems);
      }

      if (!hasSubscription() && !preferAlipay()) {
         items.addAll(this.redeemItems);
      }
   }
}
