package rikka.fpsmonitor;

import androidx.lifecycle.Observer;

/** Rebuilds the Google Play rows of the purchase screen when Play's products or purchases change. */
public final class PlanItemsObserver implements Observer<Object> {

    public final PurchaseDialogPresenter presenter;

    public PlanItemsObserver(PurchaseDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(Object value) {
        PurchaseDialogPresenter.buildItemsWithDefaults(presenter, presenter.getOptionList(), true, false, 0);
        presenter.adapter.notifyDataSetChanged();
    }
}
