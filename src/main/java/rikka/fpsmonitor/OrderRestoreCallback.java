package rikka.fpsmonitor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/** The server's answer to an Alipay order number: the dialog is unlocked and the answer shown. */
public final class OrderRestoreCallback implements Callback<LicenseResult> {

    public final RestoreDialogFragment fragment;

    public OrderRestoreCallback(RestoreDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<LicenseResult> call, Response<LicenseResult> response) {
        LicenseResult result = response.body();
        if (!response.isSuccessful() || result == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        fragment.setBusy(false);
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
