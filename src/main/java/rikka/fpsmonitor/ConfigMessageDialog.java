/*
 * Shows a text from the presenter's config, picked by index, as an HTML alert message whose links
 * can be tapped.
 */
package rikka.fpsmonitor;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** Shows one of the config's texts as an HTML message with clickable links, like launchPurchase(null). */
public final class ConfigMessageDialog {

    public static void show(PurchaseDialogPresenter presenter, int index) {
        Activity activity = presenter.fragment.getActivity();
        // With no attached activity there is nothing to show the dialog on, and a finishing one is
        // going away, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TextView view = new MaterialAlertDialogBuilder(activity)
                .setMessage(HtmlCompat.fromHtml(presenter.getConfig().getLocalization(index), 0))
                .setPositiveButton(android.R.string.ok, null)
                .show()
                .findViewById(android.R.id.message);
        // The message view is looked up after show() and may be null; when present,
        // LinkMovementMethod makes its HTML links respond to taps.
        if (view != null) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
