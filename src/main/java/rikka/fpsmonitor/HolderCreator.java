package rikka.fpsmonitor;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/** Creates the rows of a list; kind 1 is an IconTitleViewHolder on icon_title_item. */
public final class HolderCreator {

    public final int kind;

    public HolderCreator(int kind) {
        this.kind = kind;
    }

    public BaseViewHolder<?> create(LayoutInflater inflater, ViewGroup parent) {
        switch (kind) {
            case 1:
                return new IconTitleViewHolder<>(inflater.inflate(R.layout.icon_title_item, parent, false));
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
