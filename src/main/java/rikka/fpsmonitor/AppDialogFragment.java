package rikka.fpsmonitor;

import android.app.Dialog;
import android.os.Bundle;

public class AppDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialogHost(getActivity(), theme);
    }

    /**
     * Styles 1 and 2 only drop the title. Style 3 adds the window flags first and then also drops
     * the title. Other styles leave the host dialog unchanged. Dialogs of any other class go to
     * the default handling.
     */
    @Override
    public final void setupDialog(Dialog dialog, int style) {

        if (dialog instanceof AlertDialogHost) {
            AlertDialogHost p = (AlertDialogHost) dialog;
            if (style != 1 && style != 2) {
                if (style != 3) {
                    return;
                }
                // 24: FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCHABLE
                dialog.getWindow().addFlags(24);
            }
            p.getDelegate().requestWindowFeature(1);
        } else {
            super.setupDialog(dialog, style);
        }
    }
}
