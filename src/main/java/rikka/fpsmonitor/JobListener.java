package rikka.fpsmonitor;

import kotlinx.coroutines.Job;

/** Listens to the completion of its job; {@link #invoke} passes the cause to {@link #cancel}. */
public abstract class JobListener {
    public Job job;

    public Job getJob() {
        return job;
    }

    public abstract Object invoke(Object cause);

    public abstract void cancel(Throwable cause);
}
