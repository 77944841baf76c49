/*
 * A Function0 that returns the fragment passed at construction, unchanged, on each invoke.
 */
package rikka.fpsmonitor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HostActivityProvider extends Lambda implements Function0 {
    public final androidx.fragment.app.Fragment host;

    public HostActivityProvider(androidx.fragment.app.Fragment host) {
        super(0);
        this.host = host;
    }

    @Override
    public final Object invoke() {
        return this.host;
    }
}
