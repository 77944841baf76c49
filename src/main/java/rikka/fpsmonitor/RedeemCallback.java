package rikka.fpsmonitor;

import androidx.appcompat.app.AlertDialog;

import retrofit2.Call;

/**
 * The server's answer to a redeem code: the dialog's buttons are unlocked and the server's message
 * is shown, as a success only when the server accepted the code (state 0), which is then kept.
 */
public final class RedeemCallback extends BodyCallback<LicenseResult> {

    public final RedeemDialogFragment fragment;
    public final String code;
    public final AlertDialog dialog;

    public RedeemCallback(RedeemDialogFragment fragment, String code, AlertDialog dialog) {
        this.fragment = fragment;
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public void onBody(LicenseResult result) {
        if (result.state == 0) {
            AppState.config.accept(code, result);
        }
        RedeemDialogFragment.setButtonsEnabled(false, dialog);
        RedeemDialogFragment.showMessage(fragment, result.message, result.state == 0);
    }

    @Override
    public void onFailure(Call<LicenseResult> call, Throwable t) {
        RedeemDialogFragment.setButtonsEnabled(false, dialog);
        if (fragment.getContext() != null) {
            RedeemDialogFragment.showMessage(fragment, ResourceValue.describe(fragment.getContext(), t), false);
        }
    }
}
