package rikka.fpsmonitor;

/** Something that holds resources until disposed. */
public abstract class Disposer {
    public abstract void onDispose();

    public static void dispose(Disposer disposer) {
        disposer.onDispose();
    }
}
