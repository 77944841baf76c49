/*
 * LifecycleHolder that also provides a SavedStateRegistry from androidx.savedstate.
 */
package rikka.fpsmonitor;

public interface SavedStateHolder extends LifecycleHolder {
    androidx.savedstate.SavedStateRegistry getSavedStateRegistry();
}
