package rikka.fpsmonitor;

/** Base contract of {@link SubMenuItem}. */
public interface MenuItem2 extends android.view.Menu {
}
