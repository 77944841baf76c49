/*
 * On popup dismissal, marks the given Dropdown dismissed, stamps the time in milliseconds since
 * the epoch, and sets its popup state to not showing.
 */
package rikka.fpsmonitor;

import android.widget.AutoCompleteTextView;

public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final Dropdown dropdown;


    public DropdownDismissListener(Dropdown dropdown) {
        this.dropdown = dropdown;
    }

    @Override
    public final void onDismiss() {
        Dropdown dropdown = this.dropdown;
        dropdown.dismissed = true;
        dropdown.dismissedAt = System.currentTimeMillis();
        dropdown.setPopupShowing(/* showing= */ false);
    }
}
