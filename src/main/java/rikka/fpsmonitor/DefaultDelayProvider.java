package rikka.fpsmonitor;

public final class DefaultDelayProvider {
    public static final DelaySupport defaultDelay;

    static {
        int processorCount = SystemProps.processorCount;
        String property = null;
        try {
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {
            // Property access denied; the default delay is used
        }
        DelaySupport delay;
        // The main dispatcher is used only when the property parses as true (case-insensitive) and
        // that dispatcher implements DelaySupport. Every other case falls back to
        // BackgroundExecutor.
        if (property != null ? !Boolean.parseBoolean(property) : true) {
            delay = BackgroundExecutor.INSTANCE;
        } else {
            TaskDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
            MainThreadDispatcher mainDispatcher = MainDispatcherHolder.dispatcher;
            mainDispatcher.getImmediate();
            delay = !(mainDispatcher instanceof DelaySupport) ? BackgroundExecutor.INSTANCE : (DelaySupport) mainDispatcher;
        }
        defaultDelay = delay;
    }
}
