package rikka.fpsmonitor;

import android.view.View;

/**
 * Click listener shared by several owners, told apart by kind. Kind 0: ExportFragment's
 * "export to phone" card, which exports into the Documents folder the view model names.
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
            default:
                break;
        }
    }
}
