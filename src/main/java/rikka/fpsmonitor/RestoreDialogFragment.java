/*
 * Base dialog for entering a restore code. onCreate records whether billing already holds
 * activated restore data. onCreateDialog builds the input field, prefills the saved code and picks
 * the message text from the localized strings of the lazily created PurchaseViewModel. Subclasses
 * supply the saved code and the onSubmit and onRestore actions. setBusy locks the dialog while
 * work runs, and showMessage shows a follow-up message dialog.
 */
package rikka.fpsmonitor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.text.HtmlCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public abstract class RestoreDialogFragment extends AppCompatDialogFragment {

    public static final int DEFAULT_VALUE = 0;

    public EditText mInput;

    public boolean mHasRestoreData;

    public final UnsafeLazy<PurchaseViewModel> stateHolder = new UnsafeLazy(new LazyInitializer(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore data counts only when billing is activated and has a positive time.
        mHasRestoreData = AppState.billing.isActivated() && AppState.billing.getTime() > 0L;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // mInput is assigned in onCreateDialog, which must have run before this point.
        String input = mInput.getText().toString();
        onSubmit(input);
    }
    public abstract void onSubmit(String input);

    public abstract void onRestore();

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Context context = requireContext();
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alipay_payment_dialog_restore, null);
        mInput = view.findViewById(android.R.id.edit);
        mInput.setHint(getStrings().getLocalization(29));
        mInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mInput.addTextChangedListener(new RestoreInputWatcher(this));

        String savedCode = getSavedCode();
        // With existing restore data, the saved code is prefilled only when it differs from the
        // billing text. Otherwise it is always prefilled.
        if (mHasRestoreData) {

            if (!AppState.billing.getText().equals(savedCode)) {
                mInput.setText(savedCode);
            }
        } else {
            mInput.setText(savedCode);
        }

        TextView message = view.findViewById(android.R.id.message);
        message.setText(HtmlCompat.fromHtml(getStrings().getLocalization(mHasRestoreData ? 32 : 28), 512, null, null));

        builder.setView(view);

        String title = getStrings().getLocalization(27);
        builder.setTitle(title);

        // Both buttons get null listeners here; the show listener set below receives the dialog
        // once it is displayed.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        final Dialog d = builder.create();
        d.setOnShowListener(new RestoreDialogShowListener(this));

        return d;
    }

    public abstract String getSavedCode();

    /**
     * Expects the view model state to hold a ResourceValue whose data is a ServiceConfig;
     * otherwise the casts fail.
     */
    public final ServiceConfig getStrings() {
        ServiceConfig strings = (ServiceConfig) ((ResourceValue) ((PurchaseViewModel) this.stateHolder.getValue())
                .state.getValue())
                .data;
        return strings;

    }

    /**
     * Does nothing before a dialog exists. Otherwise it expects the dialog to be shown so that
     * both buttons can be fetched.
     */
    public final void setBusy(boolean bz) {

        AlertDialog aDialog = (AlertDialog) getDialog();
        if (aDialog == null) {
            return;
        }

        // Both the fragment and its dialog are made non-cancelable, so neither back press nor
        // outside touches dismiss it while busy.
        setCancelable(!bz);
        aDialog.setCancelable(!bz);

        Button pos = aDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button neg = aDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        pos.setEnabled(!bz);
        neg.setEnabled(!bz);

        mInput.setEnabled(!bz);
    }

    public static void showMessage(RestoreDialogFragment dialog, String message) {
        if (dialog.getActivity() == null) {
            return;
        }
        // Skipped once the fragment's state has been saved, when the fragment is detached, or when
        // there is no message.
        if (!dialog.isStateSaved()) {
            if (message == null) {
                return;
            }
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(dialog.requireContext());
            builder.setMessage(
                    HtmlCompat.fromHtml(message, 512, null, null));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }
}
