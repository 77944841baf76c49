/*
 * Holds fifteen views of the export screen as final fields, each set once by the single
 * constructor.
 */
package rikka.fpsmonitor;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * The views of R.layout.export_fragment that ExportFragment uses.
 */
public final class ExportViewBinding {
    /**
     * The root is a NestedScrollView, so the export screen scrolls as one piece when its content
     * is taller than the window.
     */
    public final NestedScrollView root;
    public final LinearLayout buttonsContainer;
    public final TextView errorText;
    public final LinearLayout errorContainer;
    public final TextView progressText;
    public final LinearLayout progressContainer;
    public final TextView subProgressText;
    /**
     * phoneCard, safCard and purchaseCard are MaterialCardViews, so DialogUtils.setCardEnabled can
     * enable or dim each one with everything inside it.
     */
    public final MaterialCardView phoneCard;
    public final TextView phonePathText;
    public final MaterialCardView safCard;
    public final TextView titleText;
    public final TextView workingTitleText;
    public final LinearProgressIndicator progressIndicator;
    public final MaterialCardView purchaseCard;
    public final LinearProgressIndicator subProgressIndicator;

    /**
     * Parameters follow field order; six TextViews, three LinearLayouts, three cards and two
     * indicators share types, so two swapped arguments of one type still compile and bind the
     * wrong view.
     */
    public ExportViewBinding(NestedScrollView root, LinearLayout buttonsContainer, TextView errorText,
                             LinearLayout errorContainer, TextView progressText, LinearLayout progressContainer,
                             TextView subProgressText, MaterialCardView phoneCard, TextView phonePathText,
                             MaterialCardView safCard, TextView titleText, TextView workingTitleText,
                             LinearProgressIndicator progressIndicator, MaterialCardView purchaseCard,
                             LinearProgressIndicator subProgressIndicator) {
        this.root = root;
        this.buttonsContainer = buttonsContainer;
        this.errorText = errorText;
        this.errorContainer = errorContainer;
        this.progressText = progressText;
        this.progressContainer = progressContainer;
        this.subProgressText = subProgressText;
        this.phoneCard = phoneCard;
        this.phonePathText = phonePathText;
        this.safCard = safCard;
        this.titleText = titleText;
        this.workingTitleText = workingTitleText;
        this.progressIndicator = progressIndicator;
        this.purchaseCard = purchaseCard;
        this.subProgressIndicator = subProgressIndicator;
    }
}
