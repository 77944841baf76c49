package rikka.fpsmonitor;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of the record list. Each record's id is its stable id and its selection key.
 */
public final class RecordListAdapter extends RecyclerView.Adapter<SelectableViewHolder> {

    /** The ids of the records, in list order. */
    public final List<Long> ids = new ArrayList<>();
    public List<RecordInfo> records = Collections.emptyList();
    public final RecordListFragment fragment;
    private boolean filled;

    public RecordListAdapter(RecordListFragment fragment) {
        this.fragment = fragment;
        setHasStableIds(true);
    }

    /**
     * Shows the records. The diff leads from the list shown before; an adapter that has shown
     * nothing yet takes the list whole.
     */
    public void setRecords(List<RecordInfo> records, DiffUtil.DiffResult diff) {
        this.records = records;
        ids.clear();
        for (RecordInfo record : records) {
            ids.add((long) record.id);
        }
        if (filled) {
            diff.dispatchUpdatesTo(this);
        } else {
            filled = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public long getItemId(int position) {
        return ids.get(position);
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.record_list_item, parent, false), fragment);
    }

    @Override
    public void onBindViewHolder(SelectableViewHolder holder, int position) {
        holder.bind(records.get(position), fragment.selection.isSelected(ids.get(position)));
    }

    /** Selection keys are the record ids. */
    public static final class IdKeyProvider extends KeyProvider<Long> {

        private final RecordListAdapter adapter;

        public IdKeyProvider(RecordListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getPosition(Long key) {
            int position = adapter.ids.indexOf(key);
            return position >= 0 ? position : RecyclerView.NO_POSITION;
        }
    }
}
