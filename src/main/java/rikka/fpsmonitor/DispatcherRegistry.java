package rikka.fpsmonitor;

/** The dispatchers in use. */
public final class DispatcherRegistry {
    private DispatcherRegistry() {
    }

    public static final TaskDispatcher defaultDispatcher = new TaskDispatcher();
}
