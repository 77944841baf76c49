package rikka.fpsmonitor;

import java.io.IOException;

/** Handlers of HTTP responses. */
public final class ResponseHandler {
    private ResponseHandler() {
    }

    /** Told that a call failed. */
    public interface Callback {
        void onFailure(IOException e);
    }
}
