package rikka.fpsmonitor;

import androidx.recyclerview.widget.GridLayoutManager;

/** Plans take one of the two columns, every other row both. */
public final class PurchaseSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final PurchaseDialogPresenter presenter;

    public PurchaseSpanSizeLookup(PurchaseDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getSpanSize(int position) {
        return presenter.adapter.getItem(position) instanceof PlanOptionItem ? 1 : 2;
    }
}
