/*
 * Stand-in for the system's activity task manager (IActivityTaskManager, the service
 * "activity_task" that FpsMonitorService reaches through ServiceManager), which Robolectric does
 * not serve. It states one task stack: the foreground app is the one a run puts in front with
 * moveToFront. getTasks answers with that task, and every registered task stack listener hears
 * onTaskStackChanged when it changes, as on a device. Any other call answers with its type's
 * empty value.
 *
 * There is one stack per process, because the service caches the binder once it has found it.
 * A run registers it under "activity_task" (in a Robolectric test:
 * ShadowServiceManager.addBinderService("activity_task", IActivityTaskManager.class,
 * TaskStack.get().service)) and calls reset() to start from an empty stack.
 */
package rikka.fpsmonitor.stubs;

import android.app.ActivityManager;
import android.app.IActivityTaskManager;
import android.app.ITaskStackListener;
import android.content.ComponentName;
import android.os.Binder;
import android.os.RemoteException;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskStack {

    private static final TaskStack INSTANCE = new TaskStack();

    public static TaskStack get() {
        return INSTANCE;
    }

    /** The service to register under "activity_task". */
    public final IActivityTaskManager service;

    private final Binder binder = new Binder();
    private final List<ITaskStackListener> listeners = new CopyOnWriteArrayList<>();
    private ActivityManager.RunningTaskInfo top;
    private int nextTaskId = 1;

    private TaskStack() {
        service = (IActivityTaskManager) Proxy.newProxyInstance(IActivityTaskManager.class.getClassLoader(),
                new Class<?>[]{IActivityTaskManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "getTasks":
                            return tasks((Integer) args[0]);
                        case "registerTaskStackListener":
                            listeners.add((ITaskStackListener) args[0]);
                            return null;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "TaskStack";
                        default:
                            return empty(method.getReturnType());
                    }
                });
        binder.attachInterface(service, IActivityTaskManager.DESCRIPTOR);
    }

    /** Empties the stack and forgets the listeners of earlier runs. */
    public synchronized void reset() {
        top = null;
        listeners.clear();
    }

    /** Puts a new task of the app in front, its activity on top, and tells the listeners. */
    public void moveToFront(String packageName, String activityName) {
        synchronized (this) {
            ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
            info.taskId = nextTaskId++;
            info.baseActivity = new ComponentName(packageName, activityName);
            info.topActivity = info.baseActivity;
            info.numActivities = 1;
            top = info;
        }
        for (ITaskStackListener listener : listeners) {
            try {
                listener.onTaskStackChanged();
            } catch (RemoteException ignored) {
            }
        }
    }

    private synchronized List<ActivityManager.RunningTaskInfo> tasks(int max) {
        if (top == null || max < 1) {
            return Collections.emptyList();
        }
        List<ActivityManager.RunningTaskInfo> list = new ArrayList<>(1);
        list.add(top);
        return list;
    }

    /** The empty value of a return type: the answer of this and PackageService to a call they don't serve. */
    static Object empty(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return (char) 0;
        if (type == List.class) return Collections.emptyList();
        return null;
    }
}
