package rikka.fpsmonitor;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The server's config for the restore message. Once it is there, Google Play's purchases are
 * checked again; a failed request becomes the view model's error.
 */
public final class RestoreCallback implements Callback<ServiceConfig> {

    public final RestorePurchaseViewModel viewModel;
    public final Context context;

    public RestoreCallback(RestorePurchaseViewModel viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ServiceConfig> call, Response<ServiceConfig> response) {
        ServiceConfig config = response.body();
        if (!response.isSuccessful() || config == null) {
            onFailure(call, new HttpException(response));
            return;
        }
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
