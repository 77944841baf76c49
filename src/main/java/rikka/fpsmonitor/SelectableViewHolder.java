package rikka.fpsmonitor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import rikka.fpsmonitor.component.record.RecordActivity;

/**
 * One row of the record list: the app's icon and label, when the record started and how long it
 * ran. A selected row is shown activated.
 */
public final class SelectableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final RecordListFragment fragment;
    public final ImageView icon;
    public final TextView title;
    public final TextView summary;
    public RecordInfo record;

    public SelectableViewHolder(View itemView, RecordListFragment fragment) {
        super(itemView);
        this.fragment = fragment;
        this.icon = itemView.findViewById(android.R.id.icon);
        this.title = itemView.findViewById(android.R.id.title);
        this.summary = itemView.findViewById(android.R.id.summary);
        itemView.setOnClickListener(this);
    }

    public void bind(RecordInfo record, boolean selected) {
        this.record = record;
        Context context = itemView.getContext();
        // A record of an app that is no longer installed shows the default icon.
        PackageManager pm = context.getPackageManager();
        icon.setImageDrawable(record.applicationInfo != null ? record.applicationInfo.loadIcon(pm) : pm.getDefaultActivityIcon());
        title.setText(record.label);
        String start = DateUtils.formatDateTime(context, record.startTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        String duration = DateUtils.formatElapsedTime((record.endTime - record.startTime) / 1000);
        summary.setText(context.getString(R.string.record_list_item_summary, start, duration));
        itemView.setActivated(selected);
    }

    /** While something is selected a tap selects or deselects the row, otherwise it opens the record. */
    @Override
    public void onClick(View view) {
        RecordSelection selection = fragment.selection;
        if (selection.hasSelection()) {
            selection.toggle((long) record.id);
            return;
        }
        Intent intent = new Intent(view.getContext(), RecordActivity.class);
        intent.putExtra("rikka.fpsmonitor.b", record.id);
        intent.putExtra("rikka.fpsmonitor.g", getBindingAdapterPosition());
        intent.putExtra("rikka.fpsmonitor.e", record.label);
        intent.putExtra("rikka.fpsmonitor.c", record.applicationInfo);
        intent.putExtra("rikka.fpsmonitor.d", record.packageName);
        fragment.startActivity(intent);
    }
}
