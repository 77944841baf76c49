package rikka.fpsmonitor;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.content.res.AppCompatResources;

/** Loads color state lists. */
public final class ColorStateLists {
    private ColorStateLists() {
    }

    public static ColorStateList get(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }
}
