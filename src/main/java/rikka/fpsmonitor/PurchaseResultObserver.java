/*
 * Observer that receives a purchase list and keeps only pending purchases. If any remain and the
 * presenter's activity is still alive, it shows a one-button dialog listing them through a
 * localized HTML template.
 */
package rikka.fpsmonitor;

import android.app.Activity;
import android.text.Spanned;

import androidx.core.text.HtmlCompat;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public final class PurchaseResultObserver implements Observer {

    public final PurchaseDialogPresenter presenter;

    public PurchaseResultObserver(PurchaseDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object obj) {
        List<Purchase> purchaseList = (List) obj;

        // A null list skips filtering and is treated the same as an empty one below.
        if (purchaseList != null) {

            Iterable<Purchase> receiver = purchaseList;
            Collection<Purchase> result = new ArrayList<>();
            Iterator<Purchase> iterator = receiver.iterator();

            // Keep only purchases in the pending state.
            while (iterator.hasNext()) {
                Purchase element = iterator.next();

                if (element.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    result.add(element);
                }
            }

            receiver = result;
            purchaseList = (List) receiver;
        }
        boolean isNullOrEmptyPending = purchaseList == null || purchaseList.isEmpty();

        if (!isNullOrEmptyPending) {
            List<Purchase> pendingList = purchaseList;
            PurchaseDialogPresenter presenter = this.presenter;

            Activity activity = presenter.fragment.getActivity();
            // Skipping a missing or finishing activity avoids building a dialog on a window that
            // is going away.
            if (activity != null && !activity.isFinishing()) {

                // Joins the text of every pending purchase with newlines and no prefix or suffix;
                // a limit of -1 means no truncation, so the ellipsis is never used.
                String sku = CollectionsKt.joinToString(
                        pendingList,
                        "\n",
                        "",
                        "",
                        -1,
                        "...",
                        PurchaseToText.INSTANCE);

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);

                Locale locale = Locale.ENGLISH;
                // Localization entry 26 is the format template; the joined list is the only
                // argument, formatted with English locale rules.
                String template = presenter.getConfig().getLocalization(26);
                Object[] args = new Object[]{sku};
                String formatted = String.format(locale, template, Arrays.copyOf(args, args.length));

                // Flag 0 is legacy HTML mode, so markup in the template renders in the message.
                Spanned spanned = HtmlCompat.fromHtml(formatted, 0);
                builder.setMessage(spanned);
                // A null listener means the button only closes the dialog.
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
        }
    }
}
