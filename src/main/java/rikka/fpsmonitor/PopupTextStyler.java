/*
 * Consumer that styles a TextView as a popup label: size limits, top-centre placement, background,
 * elevation, single-line middle ellipsis and inverse primary text colour, all read from resources
 * and the theme. The argument must be a TextView whose layout params are FrameLayout.LayoutParams,
 * or the casts fail.
 */
package rikka.fpsmonitor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

public final class PopupTextStyler implements ValueConsumer {

    @Override
    public final void accept(Object o) {
        TextView view = (TextView) o;
        Resources resources = view.getResources();
        view.setMinimumWidth(resources.getDimensionPixelSize(R.dimen.afs_md2_popup_min_width));
        view.setMinimumHeight(resources.getDimensionPixelSize(R.dimen.afs_md2_popup_min_height));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.setMarginEnd(resources.getDimensionPixelOffset(R.dimen.afs_md2_popup_margin_end));
        view.setLayoutParams(layoutParams);
        Context context = view.getContext();
        view.setBackground(new PopupBackgroundDrawable(context));
        view.setElevation(resources.getDimensionPixelOffset(R.dimen.afs_md2_popup_elevation));
        view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        view.setGravity(Gravity.CENTER);
        view.setIncludeFontPadding(false);
        view.setSingleLine(true);
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimaryInverse});
        ColorStateList list;
        try {
            // A resource id means the attribute points to a colour resource, which
            // AppCompatResources resolves; otherwise the value is read inline.
            int resourceId = array.getResourceId(0, 0);
            if (resourceId != 0) {
                list = AppCompatResources.getColorStateList(context, resourceId);
            } else {
                list = array.getColorStateList(0);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if resolving the colour throws.
            array.recycle();
        }
        // With no colour found, the text colour falls back to 0, which is fully transparent.
        view.setTextColor(list != null ? list.getDefaultColor() : 0);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it being scaled a second
        // time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.afs_md2_popup_text_size));
    }
}
