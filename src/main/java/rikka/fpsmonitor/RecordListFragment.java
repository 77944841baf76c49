/*
 * Shows the view model's records in a RecyclerView and tracks a selection over them. onViewCreated
 * sets up the list, adapter and selection, then observes the records; each delivery carries the
 * new list with its diff result for the adapter. Every selection change goes to
 * onSelectionChanged, which starts, retitles or finishes the action mode.
 */
package rikka.fpsmonitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Pair;

/**
 * The list of records, newest first. A tap opens a record; a long press starts a selection, shown
 * in an action mode that deletes or exports the selected records.
 */
public final class RecordListFragment extends BaseFragment {

    public ActionMode actionMode;
    public RecordSelection selection;
    private RecordListAdapter adapter;

    /**
     * Created on the first getValue, in onViewCreated. The factory calls requireContext, so the
     * fragment must be attached by then.
     */
    private final ViewModelLazyValue<RecordListViewModel> viewModel = new ViewModelLazyValue<>(
            this::getViewModelStore, () -> new RecordListViewModel(requireContext()), RecordListViewModel.class);

    /**
     * Null until onViewCreated has run.
     */
    public RecordListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.record_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new RecordListAdapter(this);
        list.setAdapter(adapter);
        // Built after setAdapter, since its key provider is built on this adapter.
        selection = new RecordSelection(list, new RecordListAdapter.IdKeyProvider(adapter), new ItemPressFinder(list));
        selection.addListener(this::onSelectionChanged);

        LiveData<Pair<List<RecordInfo>, DiffUtil.DiffResult>> records = viewModel.getValue().recordsLiveData;
        // Tied to the view's lifecycle, so a destroyed view's adapter stops getting updates. A new
        // view observes again with its own adapter.
        records.observe(getViewLifecycleOwner(), pair -> adapter.setRecords(pair.getFirst(), pair.getSecond()));
    }

    // The action mode lives while something is selected and its title counts the selection.
    private void onSelectionChanged() {
        int count = selection.selectedIds.size();
        if (count == 0) {
            if (actionMode != null) {
                actionMode.finish();
            }
            return;
        }
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) requireActivity()).startSupportActionMode(new RecordListActionCallback(this));
        }
        // startSupportActionMode may return null, so the title is set only when a mode exists.
        if (actionMode != null) {
            actionMode.setTitle(getString(R.string.record_list_x_selected, count));
        }
    }
}
