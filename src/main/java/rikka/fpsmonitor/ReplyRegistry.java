package rikka.fpsmonitor;

import java.util.ArrayList;
import java.util.function.Consumer;

/** Listeners waiting for a reply, by key; see {@link SubscriberNotifier}. */
public final class ReplyRegistry {
    private ReplyRegistry() {
    }

    public static final Object lock = new Object();
    public static final CallbackMap<String, ArrayList<Consumer<Event>>> listeners = new CallbackMap<>();

    /** A reply. */
    public static class Event {
    }
}
