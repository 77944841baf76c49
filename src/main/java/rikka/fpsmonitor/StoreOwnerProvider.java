/*
 * Chains a fragment provider into a zero-argument function that returns the provided object cast
 * to ViewModelStoreOwner. The cast happens only when invoke runs, not at construction.
 */
package rikka.fpsmonitor;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoreOwnerProvider extends Lambda implements Function0 {
    public final Function0 $fragmentProvider;

    public StoreOwnerProvider(FragmentProvider fragmentProvider) {
        super(0);
        this.$fragmentProvider = fragmentProvider;
    }

    @Override
    public final Object invoke() {
        return (ViewModelStoreOwner) this.$fragmentProvider.invoke();
    }
}
