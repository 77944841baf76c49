package rikka.fpsmonitor;

import android.icu.text.DateFormat;
import android.view.View;

import java.util.Date;

/**
 * ExportFragment's "export to a chosen place" card: opens the document picker to create the zip,
 * named like the one written to Documents. ExportDirectoryCallback gets the result.
 */
public final class PickerClickListener implements View.OnClickListener {

    public final ExportFragment fragment;
    public final int kind;

    public PickerClickListener(ExportFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        String dateTime = DateFormat.getDateTimeInstance().format(new Date(System.currentTimeMillis()));
        fragment.resultHolder.launch("export_" + dateTime + ".zip");
    }
}
