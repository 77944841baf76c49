package rikka.fpsmonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

/** Listeners waiting for a reply, by key; see {@link SubscriberNotifier}. */
public final class ReplyRegistry {
    private ReplyRegistry() {
    }

    public static final Object lock = new Object();
    public static final HashMap<String, ArrayList<Consumer<Event>>> listeners = new HashMap<>();

    /** A reply. */
    public static class Event {
    }
}
