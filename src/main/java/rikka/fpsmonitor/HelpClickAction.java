package rikka.fpsmonitor;

import android.view.View;

/** The help row under the plans: shows the config's help text (6, the text after its title 5). */
public final class HelpClickAction implements View.OnClickListener {

    public final int kind;
    public final PurchaseDialogPresenter presenter;

    public HelpClickAction(int kind, PurchaseDialogPresenter presenter) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        ConfigMessageDialog.show(presenter, 6);
    }
}
