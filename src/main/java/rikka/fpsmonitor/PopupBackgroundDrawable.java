package rikka.fpsmonitor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;

/** The background of a popup: a rounded shape in the theme's accent color. */
public class PopupBackgroundDrawable extends GradientDrawable {
    public PopupBackgroundDrawable(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        setColor(array.getColor(0, 0));
        array.recycle();
        setCornerRadius(context.getResources().getDisplayMetrics().density * 8);
    }
}
