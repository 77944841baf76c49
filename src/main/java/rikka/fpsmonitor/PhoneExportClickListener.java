package rikka.fpsmonitor;

import android.view.View;

/**
 * Click listener shared by several owners, told apart by kind. Kind 0: ExportFragment's
 * "export to phone" card, which exports into the Documents folder the view model names. Kind 3:
 * the purchase screen's help row titled by the config's text 2, which shows the text after it (3),
 * as the help row titled 5 shows 6.
 */
public final class PhoneExportClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;

    public PhoneExportClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ExportFragment fragment = (ExportFragment) owner;
                int[] ids = (int[]) fragment.recordIds$delegate.getValue();
                ((ExportRecordsViewModel) fragment.viewModel$delegate.getValue()).exportSelected(ids.length, null);
                break;
            }
            case 3:
                ConfigMessageDialog.show((PurchaseDialogPresenter) owner, 3);
                break;
            default:
                break;
        }
    }
}
