package rikka.fpsmonitor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/** A server answer that is not successful or has no body goes to onFailure as an HttpException. */
public abstract class BodyCallback<T> implements Callback<T> {

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        onBody(body);
    }

    public abstract void onBody(T body);
}
