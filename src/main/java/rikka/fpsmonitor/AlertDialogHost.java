package rikka.fpsmonitor;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/** The dialog an {@link AppDialogFragment} shows. */
public class AlertDialogHost extends AppCompatDialog {
    public AlertDialogHost(Context context, int theme) {
        super(context, theme);
    }
}
