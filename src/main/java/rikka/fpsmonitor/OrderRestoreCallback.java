package rikka.fpsmonitor;

import retrofit2.Call;

/**
 * The server's answer to an Alipay order number: the dialog is unlocked, an accepted order is kept
 * and the answer shown.
 */
public final class OrderRestoreCallback extends BodyCallback<LicenseResult> {

    public final RestoreDialogFragment fragment;

    public OrderRestoreCallback(RestoreDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBody(LicenseResult result) {
        fragment.setBusy(false);
        if (result.state == 0) {
            AppState.billing.accept(fragment.getSavedCode(), result);
        }
        RestoreDialogFragment.showMessage(fragment, result.message);
    }

    @Override
    public void onFailure(Call<LicenseResult> call, Throwable t) {
        fragment.setBusy(false);
        if (fragment.getContext() != null) {
            RestoreDialogFragment.showMessage(fragment, ResourceValue.describe(fragment.getContext(), t));
        }
    }
}
