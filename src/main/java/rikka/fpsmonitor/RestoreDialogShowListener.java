package rikka.fpsmonitor;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Sets the restore dialog's OK button, once it exists, to restore without closing the dialog.
 */
public final class RestoreDialogShowListener implements DialogInterface.OnShowListener, View.OnClickListener {

    public final RestoreDialogFragment fragment;

    public RestoreDialogShowListener(RestoreDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        fragment.onRestore();
    }
}
