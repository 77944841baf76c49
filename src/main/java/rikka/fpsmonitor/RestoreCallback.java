package rikka.fpsmonitor;

import android.content.Context;

import retrofit2.Call;

/**
 * The server's config for the restore message. Once it is there, Google Play's purchases are
 * checked again; a failed request becomes the view model's error.
 */
public final class RestoreCallback extends BodyCallback<ServiceConfig> {

    public final RestorePurchaseViewModel viewModel;

    public RestoreCallback(RestorePurchaseViewModel viewModel, Context context) {
        this.viewModel = viewModel;
    }

    @Override
    public void onBody(ServiceConfig config) {
        viewModel.messageSource = config;
        RestorePurchasesKt.restorePurchases(viewModel);
        viewModel.buildMessage();
    }

    @Override
    public void onFailure(Call<ServiceConfig> call, Throwable t) {
        viewModel.error = t;
        viewModel.buildMessage();
    }
}
