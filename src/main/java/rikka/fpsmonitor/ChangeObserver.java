package rikka.fpsmonitor;

import androidx.lifecycle.Observer;

/** Rebuilds the restore message when the purchase's unverified time changes. */
public final class ChangeObserver implements Observer<Long> {

    public final int kind;
    public final RestorePurchaseViewModel viewModel;

    public ChangeObserver(int kind, RestorePurchaseViewModel viewModel) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Long value) {
        viewModel.buildMessage();
    }
}
