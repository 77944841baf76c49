/*
 * Static helper that sets a Bundle as the extras of a ContentInfo.Builder.
 */
package rikka.fpsmonitor;

import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentInfoExtras {
    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }
}
