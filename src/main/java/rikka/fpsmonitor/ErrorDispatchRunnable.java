/*
 * Captures a load failure together with its callback; run hands the error to the callback's
 * onFailed, so the delivery can be posted and run later.
 */
package rikka.fpsmonitor;

public final class ErrorDispatchRunnable implements Runnable {
    public final AsyncLoader.Job.ResultListener holder;
    public final LoadCallback saver;
    public final Throwable error;

    public ErrorDispatchRunnable(AsyncLoader.Job.ResultListener holder, LoadCallback saver, Throwable error) {
        super();
        this.holder = holder;
        this.saver = saver;
        this.error = error;
    }

    @Override
    public final void run() {
        AsyncLoader.Job job = this.holder.this$0;
        this.saver.onFailed(this.error);
    }
}
