package rikka.fpsmonitor;

import android.content.res.Configuration;
import android.graphics.Typeface;

import com.google.android.material.resources.TypefaceUtils;

/** The typeface the configuration's font weight adjustment (bold text) asks for; null when none. */
public final class ConfigTypefaces {

    public static Typeface adjust(Configuration configuration, Typeface typeface) {
        return TypefaceUtils.maybeCopyWithFontWeightAdjustment(configuration, typeface);
    }

    private ConfigTypefaces() {
    }
}
