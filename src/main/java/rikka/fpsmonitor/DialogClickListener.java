package rikka.fpsmonitor;

import android.content.DialogInterface;
import android.view.View;

/**
 * Clicks for the redeem dialog. Kind 4: its OK button, handled by the dialog without closing it.
 * Kind 1: OK on the message of an accepted code, which closes the redeem dialog.
 */
public final class DialogClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    public final int kind;
    public final RedeemDialogFragment owner;

    public DialogClickListener(int kind, RedeemDialogFragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onClick(owner.getDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismissAllowingStateLoss();
    }
}
