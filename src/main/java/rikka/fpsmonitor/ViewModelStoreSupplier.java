/*
 * Function that returns the ViewModelStore of whatever the wrapped supplier returns, cast to
 * ViewModelStoreOwner. Each invocation asks the supplier again.
 */
package rikka.fpsmonitor;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda implements Function0 {

    public final Function0 ownerSupplier;

    public ViewModelStoreSupplier(FragmentSupplier fragmentSupplier) {
        super(0);
        this.ownerSupplier = fragmentSupplier;
    }

    @Override
    public final Object invoke() {
        return ((ViewModelStoreOwner) this.ownerSupplier.invoke()).getViewModelStore();
    }
}
