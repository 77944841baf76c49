package rikka.fpsmonitor;

public final class ViewModelStoreOwnerProvider extends KotlinLambda implements Producer {
    public final Producer ownerProducer;

    public ViewModelStoreOwnerProvider(HostActivityProvider ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public final Object produce() {
        // Asks for the store on every call. The produced owner must be a ViewModelStoreHolder or
        // the cast throws.
        return ((ViewModelStoreHolder) this.ownerProducer.produce()).getViewModelStore();
    }
}
