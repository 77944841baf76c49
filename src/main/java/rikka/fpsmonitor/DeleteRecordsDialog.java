package rikka.fpsmonitor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Asks before deleting the records whose ids are in the int[] argument "rikka.fpsmonitor.b". The
 * service deletes them and tells the app, which reloads the list.
 */
public final class DeleteRecordsDialog extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] ids = requireArguments().getIntArray("rikka.fpsmonitor.b");
        return new MaterialAlertDialogBuilder(requireContext())
                .setMessage(getResources().getQuantityString(R.plurals.delete_records_message, ids.length, ids.length))
                .setPositiveButton(R.string.action_delete, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Deletes the rows with these ids; true compacts the database file afterwards.
            FpsMonitorManager.service.setMonitoredUids(requireArguments().getIntArray("rikka.fpsmonitor.b"), true);
        } catch (RemoteException e) {
            Log.e("DeleteRecordsDialog", "delete", e);
        }
    }
}
