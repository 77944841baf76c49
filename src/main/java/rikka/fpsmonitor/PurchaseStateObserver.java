package rikka.fpsmonitor;

import android.view.View;

import androidx.core.text.HtmlCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import rikka.internal.billingclient.app.BillingClientLifecycle;

/**
 * Shows the purchase screen for the state of its config: the progress bar while it loads, the
 * error text when it failed, and the list once it is there. The list is then rebuilt whenever
 * Google Play's products or purchases change, and pending purchases are told.
 */
public final class PurchaseStateObserver implements Observer<ResourceValue> {

    public final PurchaseDialogPresenter presenter;

    public PurchaseStateObserver(PurchaseDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(ResourceValue value) {
        PurchaseFragmentBinding binding = presenter.binding;
        binding.progress.setVisibility(value.status == ResourceValue.LOADING ? View.VISIBLE : View.GONE);
        if (value.status == ResourceValue.ERROR) {
            binding.text.setText(HtmlCompat.fromHtml(
                    ResourceValue.describe(binding.text.getContext(), value.error), 0));
            binding.text.setVisibility(View.VISIBLE);
        }
        if (value.status != ResourceValue.SUCCESS) {
            return;
        }
        if (presenter.adapter == null) {
            presenter.adapter = new PurchaseItemAdapter(presenter.getOptionList().items);
        }
        binding.list.setAdapter(presenter.adapter);
        binding.list.setVisibility(View.VISIBLE);

        LifecycleOwner owner = presenter.fragment.getViewLifecycleOwner();
        BillingClientLifecycle billingLifecycle = presenter.getBillingLifecycle();
        PlanItemsObserver planItemsObserver = new PlanItemsObserver(presenter);
        billingLifecycle.skuDetails.observe(owner, planItemsObserver);
        billingLifecycle.purchases.observe(owner, planItemsObserver);
        billingLifecycle.purchases.observe(owner, new PurchaseResultObserver(presenter));
    }
}
