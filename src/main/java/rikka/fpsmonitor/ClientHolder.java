package rikka.fpsmonitor;

import androidx.room.IMultiInstanceInvalidationCallback;
import androidx.room.IMultiInstanceInvalidationService;
import androidx.room.InvalidationTracker;

/** A client of the multi-instance invalidation service; registered by {@link TaskRunnable2}. */
public class ClientHolder {
    public IMultiInstanceInvalidationService service;
    public IMultiInstanceInvalidationCallback callback;
    public String name;
    public int clientId;
    public InvalidationTracker invalidationTracker;
    public InvalidationTracker.Observer observer;
}
