package rikka.fpsmonitor;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * A view model got on first use from the store the producer returns; when the store has none yet,
 * the creator makes it.
 */
public final class ViewModelLazyValue<VM extends ViewModel> implements Lazy<VM> {

    private final Function0<? extends ViewModelStore> storeProducer;
    private final Function0<? extends VM> creator;
    private final Class<VM> viewModelClass;
    private VM cached;

    public ViewModelLazyValue(Function0<? extends ViewModelStore> storeProducer, Function0<? extends VM> creator, Class<VM> viewModelClass) {
        this.storeProducer = storeProducer;
        this.creator = creator;
        this.viewModelClass = viewModelClass;
    }

    @Override
    public VM getValue() {
        if (cached == null) {
            ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
                @Override
                @SuppressWarnings("unchecked")
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    return (T) creator.invoke();
                }
            };
            cached = new ViewModelProvider(storeProducer.invoke(), factory).get(viewModelClass);
        }
        return cached;
    }

    @Override
    public boolean isInitialized() {
        return cached != null;
    }
}
