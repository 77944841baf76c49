/*
 * Drives the contextual action mode for selecting records in a RecordListFragment. The menu comes
 * from record_list_context; delete and export turn the selected ids into an int array and hand it
 * to a dialog or to ExportRecordsActivity, the select items rewrite the fragment's
 * RecordSelection, and ending the mode clears both the selection and the fragment's actionMode
 * reference.
 */
package rikka.fpsmonitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

import kotlin.collections.CollectionsKt;

import rikka.fpsmonitor.component.export.ExportRecordsActivity;

public final class RecordListActionCallback implements ActionMode.Callback {
    public final RecordListFragment fragment;

    public RecordListActionCallback(RecordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        RecordListFragment fragment = this.fragment;
        // Clearing both means that however the mode ends, no stale selection or mode reference is
        // left behind.
        fragment.actionMode = null;
        fragment.selection.clear();
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.record_list_context, menu);
        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        RecordListFragment fragment = this.fragment;
        switch (itemId) {
            case R.id.action_delete:
                {
                    IdSet selected = fragment.selection.selectedIds;
                    // Presized to the set's size when it is a Collection, else 10; each Long id is
                    // narrowed to int before going into the array.
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
                    for (Long id : (IdSet<Long>) selected) {
                        list.add(Integer.valueOf((int) id.longValue()));
                    }
                    int[] ids = CollectionsKt.toIntArray(list);
                    DeleteRecordsDialog dialog = new DeleteRecordsDialog();
                    Bundle bundle = new Bundle();
                    // The ids travel in the dialog's arguments, so they survive the dialog being
                    // recreated.
                    bundle.putIntArray("rikka.fpsmonitor.b", ids);
                    dialog.setArguments(bundle);
                    FragmentManager manager = fragment.getParentFragmentManager();
                    // Showing a dialog after state is saved would throw, so the tap is ignored
                    // then.
                    if (manager.isStateSaved()) {
                        break;
                    }
                    dialog.show(manager, DeleteRecordsDialog.class.getSimpleName());
                    break;
                }
            case R.id.action_export:
                {
                    IdSet selected = fragment.selection.selectedIds;
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
                    for (Long id : (IdSet<Long>) selected) {
                        list.add(Integer.valueOf((int) id.longValue()));
                    }
                    int[] ids = CollectionsKt.toIntArray(list);
                    Context context = fragment.requireContext();
                    Intent intent = new Intent(context, ExportRecordsActivity.class);
                    intent.putExtra("rikka.fpsmonitor.h", ids);
                    fragment.startActivity(intent);
                    break;
                }
            case R.id.action_select_all:
                {
                    RecordSelection selection = fragment.selection;
                    // Marks every id the adapter holds; notifyChanged then publishes the change.
                    selection.setSelected(fragment.getAdapter().ids, true);
                    selection.notifyChanged();
                    break;
                }
            case R.id.action_select_inverse:
                {
                    IdSet selected = fragment.selection.selectedIds;
                    LinkedHashSet set;
                    // Snapshot of the current selection, so the deselect step below uses the
                    // selection from before the inversion.
                    if (selected instanceof Collection) {
                        set = new LinkedHashSet<>((Collection) selected);
                    } else {
                        set = new LinkedHashSet<>();
                        CollectionsKt.toCollection(selected, set);
                    }
                    ArrayList list = new ArrayList<>(fragment.getAdapter().ids);
                    // Example: adapter ids 1, 2, 3, 4 with 2 selected gives 1, 3 and 4 selected,
                    // then 2 cleared.
                    list.removeAll(set);
                    RecordSelection selection = fragment.selection;
                    selection.setSelected(list, true);
                    selection.notifyChanged();
                    RecordSelection previousSelection = fragment.selection;
                    previousSelection.setSelected(set, false);
                    previousSelection.notifyChanged();
                    break;
                }
            default:
                break;
        }
        // Returning true for every item, including unknown ones, marks the click as handled.
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }
}
