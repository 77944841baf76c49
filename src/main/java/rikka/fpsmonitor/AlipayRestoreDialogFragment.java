package rikka.fpsmonitor;

import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import kotlin.text.StringsKt;

/**
 * Restores an Alipay purchase by its order number, which the server checks. The last number sent
 * is kept and offered again.
 */
public final class AlipayRestoreDialogFragment extends RestoreDialogFragment {

    /** The order number last sent from this dialog. */
    public static final String SAVED_CODE_KEY = "alipay_restore_code";

    /** OK is enabled while an order number is entered. */
    @Override
    public void onSubmit(String input) {
        AlertDialog dialog = (AlertDialog) getDialog();
        Button button = dialog != null ? dialog.getButton(AlertDialog.BUTTON_POSITIVE) : null;
        if (button != null) {
            button.setEnabled(!StringsKt.isBlank(input));
        }
    }

    @Override
    public void onRestore() {
        String order = StringsKt.trim((CharSequence) mInput.getText().toString()).toString();
        AppState.getStorage().edit().putString(SAVED_CODE_KEY, order).apply();
        setBusy(true);
        AppState.prefs.restoreOrder(AppState.application.getPackageName(), order)
                .enqueue(new OrderRestoreCallback(this));
    }

    @Override
    public String getSavedCode() {
        return AppState.getStorage().getString(SAVED_CODE_KEY, "");
    }
}
