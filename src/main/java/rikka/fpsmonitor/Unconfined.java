package rikka.fpsmonitor;

/** A dispatcher that runs work in whatever thread resumes it, without dispatching. */
public final class Unconfined extends CoroutineDispatcher {
    public static final Unconfined INSTANCE = new Unconfined();

    private Unconfined() {
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable runnable) {
        throw new UnsupportedOperationException("Unconfined does not dispatch");
    }

    @Override
    public String toString() {
        return "Dispatchers.Unconfined";
    }
}
