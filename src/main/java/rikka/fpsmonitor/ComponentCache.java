/*
 * Keeps one UserServiceRecord per tag in a process-wide synchronized map. The record is created
 * from the given arguments on the first request and returned from the map afterwards.
 */
package rikka.fpsmonitor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ComponentCache {
    public static final Map<String, UserServiceRecord> cache = Collections.synchronizedMap(new HashMap<>());

    public static UserServiceRecord getOrCreate(ShizukuClient.UserServiceArgs userServiceArgs) {
        String tag = userServiceArgs.tag;
        // Without a tag, the component's class name is the key.
        if (tag == null) {
            tag = userServiceArgs.component.getClassName();
        }

        Map<String, UserServiceRecord> cache = ComponentCache.cache;
        UserServiceRecord cc = cache.get(tag);
        // A later call with the same key gets the existing record, even if its arguments differ.
        if (cc == null) {
            cc = new UserServiceRecord(userServiceArgs);
            cache.put(tag, cc);
        }
        return cc;
    }
}
