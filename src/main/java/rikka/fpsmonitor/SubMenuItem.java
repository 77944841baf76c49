package rikka.fpsmonitor;

import android.view.SubMenu;

import androidx.core.internal.view.SupportMenu;

/**
 * Combines SupportMenu with the platform SubMenu contract and declares nothing new.
 */
public interface SubMenuItem extends SupportMenu, SubMenu {
}
