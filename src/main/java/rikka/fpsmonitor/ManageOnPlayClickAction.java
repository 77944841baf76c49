/*
 * On click, starts a view intent for the Play subscriptions address from the clicked view's
 * context.
 */
package rikka.fpsmonitor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the subscriptions page of Google Play. */
public final class ManageOnPlayClickAction implements View.OnClickListener {

    public final int kind;

    public ManageOnPlayClickAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Using the view's own context starts the page from the screen that holds the button.
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions")));
    }
}
