/*
 * A typed HTTP call that runs at once through execute, or later through enqueue, which reports to
 * a Retrofit callback.
 */
package rikka.fpsmonitor;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Callback;
import retrofit2.Response;

public interface ApiCall<T> extends Cloneable {
    /**
     * Blocks until the response arrives; failures of the connection come out as IOException.
     */
    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();

    boolean isExecuted();

    ApiCall<T> clone();

    Request request();
}
