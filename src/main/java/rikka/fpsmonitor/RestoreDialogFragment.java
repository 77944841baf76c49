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

/**
 * Dialog for entering a restore code. Subclasses supply the saved code and handle submit and
 * restore.
 */
public abstract class RestoreDialogFragment extends AppDialogFragment {

    public static final int DEFAULT_VALUE = 0;

    public EditText mInput;

    public boolean mHasRestoreData;

    public final UnsafeLazy<ResourceHolder2> stateHolder = new UnsafeLazy(new StateHolderInitializer(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True only when billing reports a purchase and a positive purchase time. Both the prefill
        // and the message text depend on it.
        mHasRestoreData = AppState.billing.isPurchased() && AppState.billing.getPurchaseTime() > 0L;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This relies on onCreateDialog having already assigned mInput. The current text is
        // submitted again on every resume.
        String input = mInput.getText().toString();
        onSubmit(input);
    }
    public abstract void onSubmit(String input);

    public abstract void onRestore();

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Context context = requireContext();
        final DialogBuilder builder = new DialogBuilder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alipay_payment_dialog_restore, null);
        mInput = view.findViewById(android.R.id.edit);
        mInput.setHint(getStrings().getLocalization(29));
        // The visible-password variation shows the code as it is typed rather than masking it.
        mInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mInput.addTextChangedListener(new RestoreInputWatcher(this));

        String savedCode = getSavedCode();
        // With restore data, the saved code is prefilled only when it differs from the current
        // purchase code. Without restore data, it is always prefilled.
        if (mHasRestoreData) {

            if (!AppState.billing.getPurchaseCode().equals(savedCode)) {
                mInput.setText(savedCode);
            }
        } else {
            mInput.setText(savedCode);
        }

        TextView message = view.findViewById(android.R.id.message);
        message.setText(HtmlText.fromHtml(getStrings().getLocalization(mHasRestoreData ? 32 : 28), 512, null, null));

        builder.setView(view);

        String title = getStrings().getLocalization(27);
        builder.params.title = title;

        // No click listener is attached to the OK button here.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setCancelButton(null);
        final Dialog d = builder.create();
        d.setOnShowListener(new RestoreDialogShowListener(this));

        return d;
    }

    public abstract String getSavedCode();

    public final ServiceConfig getStrings() {
        ServiceConfig strings = (ServiceConfig) ((LoadResult) ((ResourceHolder2) this.stateHolder.getValue())
                .state.getCurrent())
                .data;
        return strings;

    }

    /**
     * Disables cancelling, both buttons and the input while busy. It does nothing before the
     * dialog exists. The fragment flag and the dialog flag are set together so they stay in step.
     */
    public final void setBusy(boolean bz) {

        AlertDialog aDialog = (AlertDialog) dialog;
        if (aDialog == null) {
            return;
        }

        cancelable = !bz;
        aDialog.setCancelable(!bz);

        Button pos = aDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button neg = aDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        pos.setEnabled(!bz);
        neg.setEnabled(!bz);

        mInput.setEnabled(!bz);
    }

    /**
     * Shows a separate alert only while the fragment has an activity and its manager has not saved
     * state. A null message shows nothing.
     */
    public static void showMessage(RestoreDialogFragment dialog, String message) {
        if (dialog.getActivity() == null) {
            return;
        }
        if (dialog.fragmentManager == null || !dialog.fragmentManager.isStateSaved()) {
            if (message == null) {
                return;
            }
            DialogBuilder builder = new DialogBuilder(dialog.requireContext());
            builder.params.message =
                    HtmlText.fromHtml(message, 512, null, null);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }
}
