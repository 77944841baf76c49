package rikka.fpsmonitor;

import android.view.SubMenu;

/**
 * Combines MenuItem2 with the platform SubMenu contract and declares nothing new.
 */
public interface SubMenuItem extends MenuItem2, SubMenu {
}
