/*
 * Starts the app's ComponentActivity by explicit component name, passing the PurchaseFragment
 * class name under one extra key and a null Bundle under another.
 */
package rikka.fpsmonitor;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import rikka.fpsmonitor.component.ComponentActivity;

/** Opens the purchase screen, as the menu's "my purchase" does. */
public final class PurchaseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The clicked view's context starts the activity, and the package name is fixed, so the
        // component resolves only within that package.
        view.getContext().startActivity(new Intent()
                .setComponent(new ComponentName("rikka.fpsmonitor", ComponentActivity.class.getName()))
                .putExtra("yNpBYBVhU0PrxSII", PurchaseFragment.class.getName())
                .putExtra("QSlmheYL3UCTwjgM", (Bundle) null));
    }
}
