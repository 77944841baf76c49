/*
 * Static helpers that store a Size or SizeF in a Bundle under the given key, passing straight
 * through to Bundle.
 */
package rikka.fpsmonitor;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

public final class BundleSizes {
    public static final void putSize(Bundle bundle, String key, Size value) {
        bundle.putSize(key, value);
    }

    public static final void putSizeF(Bundle bundle, String key, SizeF value) {
        bundle.putSizeF(key, value);
    }
}
