/*
 * Starts the app list activity through the given home fragment when the view it is set on is
 * clicked.
 */
package rikka.fpsmonitor;

import android.content.Intent;
import android.view.View;

import rikka.fpsmonitor.component.applist.AppListActivity;

/** Opens the list of apps to monitor and record. */
public final class ChooseAppClickListener implements View.OnClickListener {

    public final int kind;
    public final HomeFragment fragment;

    public ChooseAppClickListener(int kind, HomeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The intent is built from the clicked view's context, and the fragment starts it, so the
        // launch goes through that fragment.
        fragment.startActivity(new Intent(view.getContext(), AppListActivity.class));
    }
}
