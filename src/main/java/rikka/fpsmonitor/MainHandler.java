/*
 * Hands out one shared main-looper Handler, made on the first call; synchronized stops two threads
 * from each creating one.
 */
package rikka.fpsmonitor;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {

    private static Handler handler;

    public static synchronized Handler get() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
