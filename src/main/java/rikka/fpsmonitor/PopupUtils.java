/*
 * Shows a popup anchored below a view at the given offsets, with location passed as the gravity
 * argument.
 */
package rikka.fpsmonitor;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupUtils {

    public static void showDropDown(PopupWindow popupWindow, View panel, int xOffset, int yOffset, int location) {
        popupWindow.showAsDropDown(panel, xOffset, yOffset, location);
    }
}
