/*
 * Opens one of two purchase dialogs as a child of the presenter's fragment, chosen by kind; any
 * kind other than 0 takes the restore dialog.
 */
package rikka.fpsmonitor;

import android.view.View;

/** Kind 0 opens the redeem dialog, kind 1 the Alipay restore-by-order dialog. */
public final class PresenterClickAction implements View.OnClickListener {

    public final PurchaseDialogPresenter presenter;
    public final int kind;

    public PresenterClickAction(PurchaseDialogPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Showing a dialog after its state has been saved would throw, so the click is ignored
        // then.
        if (presenter.fragment.getChildFragmentManager().isStateSaved()) {
            return;
        }
        if (kind == 0) {
            new RedeemCodeDialogFragment().show(presenter.fragment.getChildFragmentManager(), "RedeemDialogFragment");
        } else {
            new AlipayRestoreDialogFragment().show(presenter.fragment.getChildFragmentManager(), "RestoreDialogFragment");
        }
    }
}
