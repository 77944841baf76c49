package rikka.fpsmonitor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.google.android.material.resources.MaterialResources;

/** Reads a colour, or a colour state list, from an attribute array; null when it is absent. */
public final class ColorStateListLoader {

    public static ColorStateList load(int index, Context context, TypedArray attributes) {
        return MaterialResources.getColorStateList(context, attributes, index);
    }

    private ColorStateListLoader() {
    }
}
