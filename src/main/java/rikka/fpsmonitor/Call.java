package rikka.fpsmonitor;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/** A call of the HTTP client, run by the {@link Dispatcher}. */
public abstract class Call {
    public final Client client;

    public Call(Client client) {
        this.client = client;
    }

    /** Ends the call with the given failure. */
    public abstract void fail(IOException e);

    /** The client a call belongs to. */
    public static class Client {
        public final Dispatcher dispatcher = new Dispatcher();
    }

    /** A call run on the dispatcher's threads; reports to its callback. */
    public abstract static class AsyncCall implements Runnable {
        public final AtomicInteger callsPerHost = new AtomicInteger(0);
        public final Call call;
        public final Object responseCallback;

        public AsyncCall(Call call, Object responseCallback) {
            this.call = call;
            this.responseCallback = responseCallback;
        }
    }
}
