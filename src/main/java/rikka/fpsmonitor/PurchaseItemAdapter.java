/*
 * Maps each row object to one of three view types by its runtime class: PlanOptionItem rows become
 * plan cells, ActionItem rows become action rows, and anything else becomes a title.
 * onCreateViewHolder builds a holder for the type, and onBindViewHolder stores the row object in
 * the holder's data before calling bind, so each holder reads its item from data. The items list
 * is held by reference.
 */
package rikka.fpsmonitor;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the rows of the purchase screen: section titles, plan cells and action rows. It reads the
 * list it is given, so a rebuild of that list only needs a notify.
 */
public final class PurchaseItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ACTION = 1;
    private static final int TYPE_PLAN = 2;

    public final List<Object> items;

    public PurchaseItemAdapter(List<Object> items) {
        this.items = items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof PlanOptionItem) {
            return TYPE_PLAN;
        }
        // Every object that is neither a plan nor an action is treated as a title, so
        // TitleViewHolder binds it as a CharSequence.
        return item instanceof ActionItem ? TYPE_ACTION : TYPE_TITLE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_PLAN:
                return new IconTitleViewHolder<>(inflater.inflate(R.layout.billing_client_plan_item, parent, false));
            case TYPE_ACTION:
                // Action rows come from the DEFAULT_ICON_SIZE factory instead of an inflate call
                // here.
                return IconTitleViewHolder.DEFAULT_ICON_SIZE.create(inflater, parent);
            default:
                return new TitleViewHolder(inflater.inflate(R.layout.billing_client_title_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // data must be set first, because bind() reads it.
        holder.data = getItem(position);
        holder.bind();
    }

    /** A section title. */
    static final class TitleViewHolder extends BaseViewHolder<CharSequence> {

        TitleViewHolder(android.view.View itemView) {
            super(itemView);
        }

        /**
         * The item view itself is the TextView that shows the title.
         */
        @Override
        public void bind() {
            ((android.widget.TextView) itemView).setText(data);
        }
    }
}
