package rikka.fpsmonitor;

import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public final class DefaultDelayProvider {
    public static final Delay defaultDelay;

    static {
        String property = null;
        try {
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {
            // Property access denied; the default delay is used
        }
        Delay delay;
        // The main dispatcher is used only when the property parses as true (case-insensitive) and
        // that dispatcher implements Delay. Every other case falls back to
        // DefaultExecutor.
        if (property != null ? !Boolean.parseBoolean(property) : true) {
            delay = DefaultExecutor.INSTANCE;
        } else {
            MainCoroutineDispatcher mainDispatcher = MainDispatcherLoader.dispatcher;
            mainDispatcher.getImmediate();
            delay = !(mainDispatcher instanceof Delay) ? DefaultExecutor.INSTANCE : (Delay) mainDispatcher;
        }
        defaultDelay = delay;
    }
}
