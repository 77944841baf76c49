/*
 * Fragment for the purchase screen, handing its views and billing flow to a
 * PurchaseDialogPresenter. Two lazy flags compare one argument string with two fixed values, and
 * the presenter subclass exposes them as its two queries. onCreateView builds the binding the
 * presenter needs, onViewCreated sets up the grid list, observes the view model state and picks
 * the action bar title, and onDestroyView may destroy the billing lifecycle.
 */
package rikka.fpsmonitor;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PurchaseFragment extends BaseFragment {

    public static final int VERSION = 0;

    /**
     * Both lazies compute once, on first read after arguments are set; they read the same key
     * against different values, so at most one is true, and both are false when there are no
     * arguments.
     */
    public final Lazy isSubscribed;
    public final Lazy isRenewal;
    public final PurchaseDialogPresenter purchaseFlags;

    public PurchaseFragment() {
        final class SubscribedCheck extends Lambda implements Function0 {
            SubscribedCheck() {
                super(0);
            }

            @Override
            public final Object invoke() {
                BaseBundle args = PurchaseFragment.this.getArguments();
                return Intrinsics.areEqual(args != null ? args.getString("Fn0ot9TwcwfRAyrA") : null, "wjHwa7n4gTruu6QT");
            }
        }
        isSubscribed = LazyKt.lazy(new SubscribedCheck());
        final class RenewalCheck extends Lambda implements Function0 {
            RenewalCheck() {
                super(0);
            }

            @Override
            public final Object invoke() {
                BaseBundle args = PurchaseFragment.this.getArguments();
                return Intrinsics.areEqual(args != null ? args.getString("Fn0ot9TwcwfRAyrA") : null, "2jawad8dgEruuWRn");
            }
        }
        isRenewal = LazyKt.lazy(new RenewalCheck());

        // Anonymous subclass tying the presenter's queries to the lazy flags: the preference query
        // returns isRenewal and hasSubscription returns isSubscribed.
        purchaseFlags = new PurchaseDialogPresenter(this) {
            @Override
            public final boolean preferAlipay() {
                return (Boolean) PurchaseFragment.this.isRenewal.getValue();
            }

            @Override
            public final boolean hasSubscription() {
                return (Boolean) PurchaseFragment.this.isSubscribed.getValue();
            }
        };
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(R.layout.container_scroll, viewGroup, false);
        PurchaseDialogPresenter presenter = this.purchaseFlags;
        View view = layoutInflater.inflate(R.layout.billing_client_purchase_fragment, viewGroup2, false);
        viewGroup2.addView(view);
        // id tracks the next required view so a missing one is named in the exception; with no
        // progress bar the message names android:id/progress.
        int id = android.R.id.list;
        RecyclerView list = view.findViewById(android.R.id.list);
        if (list != null) {
            id = android.R.id.progress;
            ProgressBar progress = view.findViewById(android.R.id.progress);
            if (progress != null) {
                id = android.R.id.text1;
                TextView text = view.findViewById(android.R.id.text1);
                if (text != null) {
                    // The binding must exist before onViewCreated, which reads
                    // presenter.binding.list.
                    presenter.binding = new PurchaseFragmentBinding((FrameLayout) view, list, progress, text);
                    list.setVisibility(View.GONE);
                    presenter.binding.text.setVisibility(View.GONE);
                    FrameLayout root = presenter.binding.root;
                    // Returns the scroll container wrapping the inflated layout, not the layout
                    // itself.
                    return viewGroup2;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        PurchaseDialogPresenter presenter = this.purchaseFlags;
        Activity activity = presenter.fragment.getActivity();
        if (activity == null || activity.isChangingConfigurations()) {
            presenter.getBillingLifecycle().destroy();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        PurchaseDialogPresenter presenter = this.purchaseFlags;
        int i;
        Context context = view.getContext();
        RecyclerView recyclerView = presenter.binding.list;
        // Two-column grid; PurchaseSpanSizeLookup decides how many of the two columns each item
        // takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new PurchaseSpanSizeLookup(presenter));
        recyclerView.setLayoutManager(gridLayoutManager);
        RecyclerViewStyles.apply(recyclerView);
        DisplayMetrics displayMetrics = recyclerView.getContext().getResources().getDisplayMetrics();
        // Converts 8dp and 0dp to pixels and rounds them: at density 2.5, 8dp gives 20 px.
        recyclerView.addItemDecoration(new InsetItemDecoration(CertificateBytes.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, displayMetrics)), CertificateBytes.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, displayMetrics)), CertificateBytes.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, displayMetrics)), CertificateBytes.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, displayMetrics))));
        recyclerView.addItemDecoration(new SpacingItemDecoration(context, presenter));
        ((PurchaseViewModel) presenter.viewModel.getValue()).state.observe(presenter.fragment.getViewLifecycleOwner(), new PurchaseStateObserver(presenter));
        // The host activity must be a BaseActivity2 with a support action bar.
        ActionBar actionBar = ((BaseActivity2) requireActivity()).getSupportActionBar();
        // Title priority: a subscription shows the change-plan title, then renewal shows the renew
        // title, else the unlock title.
        if (presenter.hasSubscription()) {
            i = R.string.my_purchase_change_plan;
        } else if (presenter.preferAlipay()) {
            i = R.string.my_purchase_renew;
        } else {
            i = R.string.billingclient_unlock_title;
        }
        actionBar.setTitle(i);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
