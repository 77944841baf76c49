package rikka.fpsmonitor;

/** Listens to the completion of its job; {@link #invoke} passes the cause to {@link #cancel}. */
public abstract class JobListener {
    public CoroutineJob job;

    public CoroutineJob getJob() {
        return job;
    }

    public abstract Object invoke(Object cause);

    public abstract void cancel(Throwable cause);
}
