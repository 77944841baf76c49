/*
 * Builds an AppCompatDialog with the fragment's theme and applies the dialog styles through its
 * AppCompat delegate rather than the platform window. Other dialog types fall back to the
 * superclass handling.
 */
package rikka.fpsmonitor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

public class AppDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AppCompatDialog(getActivity(), getTheme());
    }

    @Override
    public final void setupDialog(Dialog dialog, int style) {

        if (dialog instanceof AppCompatDialog) {
            AppCompatDialog p = (AppCompatDialog) dialog;
            // No-title and no-frame styles go straight to hiding the title. No-input first makes
            // the window unfocusable and untouchable, then hides the title too. Any other style
            // leaves the dialog untouched.
            if (style != STYLE_NO_TITLE && style != STYLE_NO_FRAME) {
                if (style != STYLE_NO_INPUT) {
                    return;
                }
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            p.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            super.setupDialog(dialog, style);
        }
    }
}
