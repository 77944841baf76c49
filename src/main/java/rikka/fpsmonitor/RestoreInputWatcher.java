/*
 * Passes the field's whole current text to the dialog's onSubmit after every edit. The two earlier
 * callbacks do nothing.
 */
package rikka.fpsmonitor;

import android.text.Editable;
import android.text.TextWatcher;

/** Hands every change of the order number to the restore dialog. */
public final class RestoreInputWatcher implements TextWatcher {

    public final RestoreDialogFragment fragment;

    public RestoreInputWatcher(RestoreDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on every keystroke, deletions included, so onSubmit also sees partial and
        // empty text.
        fragment.onSubmit(s.toString());
    }
}
