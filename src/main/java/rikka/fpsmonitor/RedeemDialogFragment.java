/*
 * Dialog for entering a redeem code: onCreateDialog builds an alert with a text field, and its OK
 * button is enabled only while the subclass's isValidCode accepts the text. On OK, onClick either
 * opens the store's redeem page for short non-numeric codes, or disables the buttons and sends the
 * code to the billing API. showMessage shows a result message afterwards. Strings come from the
 * ServiceConfig held in the lazily created view model's state.
 */
package rikka.fpsmonitor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.text.HtmlCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.IOException;

import kotlin.text.StringsKt;

public abstract class RedeemDialogFragment extends AppCompatDialogFragment implements DialogInterface.OnClickListener {

    public static final IOException noStackException = new IOException();
    public EditText codeInput;

    public final UnsafeLazy lazyComponent = new UnsafeLazy<>(new LazyInitializer(this));
    public static void showMessage(RedeemDialogFragment fragment, String message, boolean isSuccess) {

        // Shows nothing when the fragment has no context or has already saved its state.
        if (fragment.getContext() == null) {

            return;
        }

        if (fragment.isStateSaved()) {

            return;
        }

        // Only a success message gets a listener on its OK button; on failure, OK just closes the
        // message.
        DialogClickListener onClickListener = isSuccess ? new DialogClickListener(1, fragment) : null;

        Context context = fragment.requireContext();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        Spanned spanned = HtmlCompat.fromHtml(message, 512, null, null);

        builder.setMessage(spanned);

        builder.setPositiveButton(android.R.string.ok, onClickListener);
        builder.show();
    }

    public abstract boolean isValidCode(String code);

    public abstract void beforeRedeem();

    /**
     * Passing true locks the dialog: back and outside touches no longer cancel it, and OK (-1,
     * BUTTON_POSITIVE) and Cancel (-2, BUTTON_NEGATIVE) are disabled. Passing false undoes all of
     * it.
     */
    public static void setButtonsEnabled(boolean isRedeeming, AlertDialog dialog) {

        boolean isEnabled = !isRedeeming;
        dialog.setCanceledOnTouchOutside(isEnabled);
        dialog.setCancelable(isEnabled);
        dialog.getButton(-1).setEnabled(isEnabled);
        dialog.getButton(-2).setEnabled(isEnabled);
    }

    /**
     * Reads the lazy view model's current state and expects it to hold a ResourceValue whose data
     * is a ServiceConfig; any other value fails the casts.
     */
    public final ServiceConfig getStrings() {
        return (ServiceConfig) ((ResourceValue) ((PurchaseViewModel) lazyComponent.getValue()).state.getValue()).data;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Context context = getContext();
        MaterialAlertDialogBuilder onClickListener = new MaterialAlertDialogBuilder(requireContext());

        String localization = getStrings().getLocalization(30);
        onClickListener.setTitle(localization);

        onClickListener.setPositiveButton(android.R.string.ok, this);
        onClickListener.setNegativeButton(android.R.string.cancel, this);

        View inflate = LayoutInflater.from(context).inflate(R.layout.billingclient_dialog_redeem, null);

        if (inflate != null) {

            codeInput = inflate.findViewById(android.R.id.edit);
            codeInput.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void afterTextChanged(Editable editable) {

                    // getDialog is null before the dialog exists, so early text changes leave the
                    // button alone.
                    if (getDialog() != null) {

                        ((AlertDialog) getDialog()).getButton(-1).setEnabled(isValidCode(editable.toString()));
                    }
                }
            });

            codeInput.setHint(getStrings().getLocalization(10));
            codeInput.setInputType(144);
            onClickListener.setView(inflate);
        }

        Dialog dialog = onClickListener.create();
        dialog.setOnShowListener(new DialogShowListener(this));
        return dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Whitespace at both ends is trimmed before the code is checked or sent.
            String redeemCode = StringsKt.trim((CharSequence) codeInput.getText().toString()).toString();
            AlertDialog alertDialog = (AlertDialog) getDialog();
            // Picks the path: a code with a non-digit character and fewer than 28 characters goes
            // to the store's redeem page. For example, "AB12" opens the page, while "123456" or
            // any code of 28 or more characters goes to the billing API.
            if (!TextUtils.isDigitsOnly(redeemCode) && redeemCode.length() < 28) {
                if (getContext() != null) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/redeem?code=" + redeemCode));
                    // The same localized error toast appears when no app handles the view intent
                    // and when starting it throws.
                    if (intent.resolveActivity(getContext().getPackageManager()) == null) {
                        Toast.makeText(getContext(), getStrings().getLocalization(7), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            getContext().startActivity(intent);
                        } catch (Throwable e) {
                            Toast.makeText(getContext(), getStrings().getLocalization(7), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                // The dialog is locked and its buttons disabled before the request is queued, so
                // OK can't be pressed again while it is pending.
                setButtonsEnabled(true, alertDialog);
                BillingApi billingApi = AppState.prefs;
                String packageName = AppState.application.getPackageName();
                beforeRedeem();
                // RedeemCallback receives this fragment, the trimmed code and the dialog for
                // handling the reply.
                billingApi.redeem(packageName, "unlock", redeemCode).enqueue(new RedeemCallback(this, redeemCode, alertDialog));
            }
        }
    }
}
