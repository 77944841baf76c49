package rikka.fpsmonitor;

import java.util.HashMap;

/** Callbacks by key. */
public class CallbackMap<K, V> extends HashMap<K, V> {
}
