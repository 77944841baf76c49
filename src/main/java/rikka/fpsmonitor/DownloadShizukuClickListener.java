/*
 * Click listener that opens a fixed download page in whatever app handles ACTION_VIEW; its open
 * helper is also used by DownloadSuiClickListener.
 */
package rikka.fpsmonitor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens Shizuku's download page. */
public final class DownloadShizukuClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final int kind;
    public final Context context;

    public DownloadShizukuClickListener(HomeFragment fragment, int kind, Context context) {
        this.fragment = fragment;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        open(context, "https://shizuku.rikka.app/download/");
    }

    /**
     * A missing handler is caught and ignored, so the click does nothing rather than crash when no
     * app can show the link.
     */
    static void open(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
