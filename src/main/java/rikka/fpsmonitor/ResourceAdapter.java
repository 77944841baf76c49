/*
 * Base list adapter that keeps a resource id and a LayoutInflater taken from the given context's
 * system services.
 */
package rikka.fpsmonitor;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class ResourceAdapter extends BaseListAdapter {

    public final int layoutResId;
    public final int themeResId;
    public final LayoutInflater inflater;

    @Deprecated
    public ResourceAdapter(Context context, int resource) {
        super(context);
        layoutResId = resource;
        // The same resource id is stored as both the layout and the theme id.
        themeResId = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

}
