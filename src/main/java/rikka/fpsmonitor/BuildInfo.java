/*
 * Records once, at class load, whether the device runs a preview SDK build.
 */
package rikka.fpsmonitor;

import android.os.Build;

public final class BuildInfo {

    public static final boolean isPreview = Build.VERSION.PREVIEW_SDK_INT != 0;
}
