package rikka.fpsmonitor;

/** Something that has a ViewModel store. */
public interface ViewModelStoreHolder {
    androidx.lifecycle.ViewModelStore getViewModelStore();
}
