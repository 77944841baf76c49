/*
 * View holder that fills an icon, title and summary row from an ActionItem and wires its click
 * listener. The constructor looks up the three views by platform ids once; bind then runs for each
 * item, so every view state it sets is set again on each call.
 */
package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class IconTitleViewHolder<T extends ActionItem> extends BaseViewHolder<T> {

    public static final HolderCreator DEFAULT_ICON_SIZE =
            new HolderCreator(1);

    public final ImageView icon;
    public final TextView title;
    public final TextView summary;

    public IconTitleViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(android.R.id.icon);
        title = itemView.findViewById(android.R.id.title);
        summary = itemView.findViewById(android.R.id.summary);

        // Clips children to the row's outline, so drawing stays within the shape the background
        // provides.
        itemView.setClipToOutline(true);
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void bind() {
        Context context = this.itemView.getContext();

        if (((ActionItem) data).iconRes != 0) {
            icon.setImageDrawable(context.getDrawable(((ActionItem) data).iconRes));
        } else {
            // An iconRes of 0 means no icon; clearing the drawable keeps a recycled row from
            // showing the previous item's icon.
            icon.setImageDrawable(null);
        }

        title.setText(((ActionItem) data).title);

        if (((ActionItem) data).enabled) {
            this.itemView.setEnabled(true);
            summary.setVisibility(View.VISIBLE);
            summary.setText(((ActionItem) data).summary);
        } else {
            // Disabled items hide the summary with GONE, so it takes no space; its old text stays
            // until the next enabled bind replaces it.
            this.itemView.setEnabled(false);
            summary.setVisibility(View.GONE);
        }

        this.itemView.setOnClickListener(((ActionItem) data).onClickListener);
    }
}
