package rikka.fpsmonitor;

/** Base contract of {@link SavedStateHolder}. */
public interface LifecycleHolder {
}
