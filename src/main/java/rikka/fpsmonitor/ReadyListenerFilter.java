package rikka.fpsmonitor;

import java.util.function.Predicate;

/** Matches the listener holders that wrap the given listener. */
public final class ReadyListenerFilter implements Predicate<Object> {

    public final Object listener;

    public ReadyListenerFilter(Object listener) {
        this.listener = listener;
    }

    @Override
    public boolean test(Object holder) {
        return ((ShizukuClient.ListenerHolder) holder).value == listener;
    }
}
