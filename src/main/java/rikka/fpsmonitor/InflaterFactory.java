/*
 * Sends every view the layout inflater creates through AppCompat's delegate, so framework tags in
 * layouts can be replaced by their AppCompat counterparts.
 */
package rikka.fpsmonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

/** The activity's layout inflater factory: views are created by AppCompat's delegate. */
public final class InflaterFactory implements LayoutInflater.Factory2 {

    public final AppCompatDelegate delegate;

    public InflaterFactory(AppCompatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return delegate.createView(parent, name, context, attrs);
    }

    /**
     * The parentless variant forwards with a null parent, so both inflater entry points take the
     * same path.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
