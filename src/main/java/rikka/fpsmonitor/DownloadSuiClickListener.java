/*
 * Opens a release page through DownloadShizukuClickListener.open, so it gets the same silent
 * handling when no app can show the link.
 */
package rikka.fpsmonitor;

import android.content.Context;
import android.view.View;

/** Opens Sui's download page; offered only where su is found. */
public final class DownloadSuiClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final int kind;
    public final Context context;

    public DownloadSuiClickListener(HomeFragment fragment, int kind, Context context) {
        this.fragment = fragment;
        this.kind = kind;
        this.context = context;
    }

    /**
     * The clicked view is ignored; the context captured at construction starts the activity.
     */
    @Override
    public void onClick(View view) {
        DownloadShizukuClickListener.open(context, "https://github.com/RikkaApps/Sui/releases");
    }
}
