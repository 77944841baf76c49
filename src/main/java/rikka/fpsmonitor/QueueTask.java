package rikka.fpsmonitor;

/** A task of a task queue, which tells after how many nanoseconds it wants to run again. */
public abstract class QueueTask {
    public final String name;
    public final boolean cancelable;

    public QueueTask(String name, boolean cancelable) {
        this.name = name;
        this.cancelable = cancelable;
    }

    /** Runs once; returns the delay in nanoseconds before the next run, or -1 for none. */
    public abstract long nextEvictionDelay();
}
