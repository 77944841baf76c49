/*
 * Hooks into the redeem dialog's display to lock its positive button and route that button's
 * clicks to a DialogClickListener tied to the owning RedeemDialogFragment.
 */
package rikka.fpsmonitor;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final RedeemDialogFragment owner;

    public DialogShowListener(RedeemDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // The positive button starts disabled; its clicks are handled by the owner
        View button = ((AlertDialog) dialog).getButton(-1);
        button.setEnabled(false);
        // A click listener set after show replaces AlertDialog's default handler, so pressing the
        // button no longer dismisses the dialog by itself.
        button.setOnClickListener(new DialogClickListener(4, owner));
    }
}
