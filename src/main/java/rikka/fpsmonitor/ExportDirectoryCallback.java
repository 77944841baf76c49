package rikka.fpsmonitor;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

/**
 * Receives the document the user created in the picker and exports into it. No document
 * (the picker was cancelled) exports nothing.
 */
public final class ExportDirectoryCallback implements ActivityResultCallback<Uri> {

    public final ExportFragment fragment;

    public ExportDirectoryCallback(ExportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        if (uri == null) {
            return;
        }
        int[] ids = (int[]) fragment.recordIds$delegate.getValue();
        ((ExportRecordsViewModel) fragment.viewModel$delegate.getValue()).exportSelected(ids.length, uri);
    }
}
