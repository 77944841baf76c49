/*
 * A zero-argument function that always returns the fragment it was built with; it serves as the
 * source of a ViewModelStoreOwner.
 */
package rikka.fpsmonitor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentSupplier extends Lambda implements Function0 {

    public final androidx.fragment.app.Fragment fragment;

    public FragmentSupplier(androidx.fragment.app.Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
