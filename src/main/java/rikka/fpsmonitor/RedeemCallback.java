package rikka.fpsmonitor;

import androidx.appcompat.app.AlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The server's answer to a redeem code: the dialog's buttons are unlocked and the server's message
 * is shown, as a success only when the server accepted the code (state 0).
 */
public final class RedeemCallback implements Callback<LicenseResult> {

    public final RedeemDialogFragment fragment;
    public final String code;
    public final AlertDialog dialog;

    public RedeemCallback(RedeemDialogFragment fragment, String code, AlertDialog dialog) {
        this.fragment = fragment;
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<LicenseResult> call, Response<LicenseResult> response) {
        LicenseResult result = response.body();
        if (!response.isSuccessful() || result == null) {
            onFailure(call, new HttpException(response));
            return;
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
