package rikka.fpsmonitor;

/** A loader whose jobs report to listeners; see {@link ErrorDispatchRunnable}. */
public class AsyncLoader {
    /** One load. */
    public static class Job {
        /** Listens to the result of a {@link Job}. */
        public static class ResultListener {
            public Job this$0;
        }
    }
}
