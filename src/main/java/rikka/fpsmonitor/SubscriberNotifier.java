/*
 * Delivers an event to the listeners registered under one key in ReplyRegistry. The list is taken
 * out of the shared map under ReplyRegistry.lock and then run outside the lock.
 */
package rikka.fpsmonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

public final class SubscriberNotifier implements Consumer {
    public final String key;

    public SubscriberNotifier(String key) {
        this.key = key;
    }

    @Override
    public final void accept(Object o) {
        ArrayList<Consumer<ReplyRegistry.Event>> arrayList;
        ReplyRegistry.Event event = (ReplyRegistry.Event) o;
        synchronized (ReplyRegistry.lock) {
            HashMap<String, ArrayList<Consumer<ReplyRegistry.Event>>> map = ReplyRegistry.listeners;
            arrayList = map.getOrDefault(key, null);
            if (arrayList == null) {
                return;
            }
            // Removing the list before delivery makes listeners one-shot: a second event for the
            // same key finds no list and returns.
            map.remove(key);
        }
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).accept(event);
        }
    }
}
