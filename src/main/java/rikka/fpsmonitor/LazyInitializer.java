package rikka.fpsmonitor;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/** The purchase screen's view model, for a dialog shown by the purchase screen. */
public final class LazyInitializer implements Function0<PurchaseViewModel> {

    public final Fragment dialog;

    public LazyInitializer(Fragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public PurchaseViewModel invoke() {
        return new ViewModelProvider(dialog.requireParentFragment()).get(PurchaseViewModel.class);
    }
}
