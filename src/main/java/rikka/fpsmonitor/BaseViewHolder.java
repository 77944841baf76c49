package rikka.fpsmonitor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row that shows one item: the adapter sets data, then calls bind(). */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public T data;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind();
}
