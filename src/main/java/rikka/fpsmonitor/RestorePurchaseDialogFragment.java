/*
 * Builds the restore dialog. A view model, kept in this fragment's store through a factory that
 * passes the context, supplies the message, and the loaded server config supplies the title. The
 * dialog starts with the current message and follows later ones through an observer tied to this
 * fragment.
 */
package rikka.fpsmonitor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** Restores Google Play purchases and shows how it goes ({@link RestorePurchaseViewModel#message}). */
public final class RestorePurchaseDialogFragment extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        // The factory runs only when the store lacks the model, so a recreated dialog reuses the
        // existing one.
        RestorePurchaseViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new RestorePurchaseViewModel(context);
            }
        }).get(RestorePurchaseViewModel.class);
        // Reads the config from the state's current value; the title is config text rendered from
        // HTML.
        ServiceConfig config = (ServiceConfig) new LazyInitializer(this).invoke().state.getValue().data;
        AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                .setTitle(HtmlCompat.fromHtml(config.getLocalization(38), 0))
                .setMessage(viewModel.message.getValue())
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // Each later message is rendered from HTML; the first one is set as it is.
        viewModel.message.observe(this, message -> dialog.setMessage(HtmlCompat.fromHtml(message.toString(), 0)));
        return dialog;
    }
}
