package rikka.fpsmonitor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Asks before deleting the record whose id is the int argument "rikka.fpsmonitor.b", then closes
 * the record's screen.
 */
public final class DeleteRecordDialog extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.delete_record_message)
                .setPositiveButton(R.string.action_delete, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int id = requireArguments().getInt("rikka.fpsmonitor.b");
        try {
            // Deletes the row with this id; true compacts the database file afterwards.
            FpsMonitorManager.service.setMonitoredUids(new int[]{id}, true);
        } catch (RemoteException e) {
            Log.e("DeleteRecordDialog", "delete", e);
        }
        requireActivity().finish();
    }
}
