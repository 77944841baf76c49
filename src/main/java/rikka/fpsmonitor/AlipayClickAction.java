package rikka.fpsmonitor;

import android.view.View;

/**
 * The Alipay row. Alipay payment is a service outside this app (no order API is known to it), so
 * the row shows the config's Alipay text (4); a paid order is taken in through "restore by order".
 */
public final class AlipayClickAction implements View.OnClickListener {

    public final int kind;
    public final PurchaseDialogPresenter presenter;

    public AlipayClickAction(int kind, PurchaseDialogPresenter presenter) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        ConfigMessageDialog.show(presenter, 4);
    }
}
