package rikka.fpsmonitor;

import kotlin.text.StringsKt;

/** The redeem dialog of the purchase screen: any code that is not blank can be sent. */
public final class RedeemCodeDialogFragment extends RedeemDialogFragment {

    @Override
    public boolean isValidCode(String code) {
        return !StringsKt.isBlank(code);
    }

    @Override
    public void beforeRedeem() {
        // Nothing to prepare: the buttons are already locked and the code is sent as it is.
    }
}
