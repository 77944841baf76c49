/*
 * On a click, shows a RestorePurchaseDialogFragment as a child of the presenter's fragment. The
 * kind argument is taken but not stored.
 */
package rikka.fpsmonitor;

import android.view.View;

/** Opens the Google Play restore dialog. */
public final class RestoreClickAction implements View.OnClickListener {

    public final PurchaseDialogPresenter presenter;

    public RestoreClickAction(int kind, PurchaseDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // Showing a dialog after the state is saved would throw, so a click at that point does
        // nothing.
        if (!presenter.fragment.getChildFragmentManager().isStateSaved()) {
            new RestorePurchaseDialogFragment().show(presenter.fragment.getChildFragmentManager(),
                    "RestorePurchaseDialogFragment");
        }
    }
}
