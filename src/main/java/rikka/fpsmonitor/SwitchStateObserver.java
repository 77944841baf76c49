/*
 * Copies each Boolean value onto the records card: the switch's checked state and the choose-app
 * button's enabled state both follow it. A null value fails when it is unboxed.
 */
package rikka.fpsmonitor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SwitchStateObserver extends Lambda implements Function1 {
    public final RecordsBinding binding;

    public SwitchStateObserver(RecordsBinding recordsBinding) {
        super(1);
        this.binding = recordsBinding;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        RecordsBinding recordsBinding = this.binding;
        recordsBinding.toggle.setChecked(bool);
        recordsBinding.chooseApp.setEnabled(bool);
        return Unit.INSTANCE;
    }
}
