package rikka.fpsmonitor;

import java.io.IOException;

/**
 * A single request. execute returns the response or throws IOException, and enqueue reports the
 * result through the callback.
 */
public interface Call2<T> extends Cloneable {
    CallResponse<T> execute() throws IOException;

    void enqueue(ResponseCallback<T> callback);

    void cancel();

    boolean isExecuted();

    Call2<T> clone();

    HttpRequest request();
}
