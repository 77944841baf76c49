/*
 * Hosts the overlay customization screen by returning a new CustomizeOverlayFragment from
 * createFragment.
 */
package rikka.fpsmonitor.component.customizeoverlay;

import rikka.fpsmonitor.CustomizeOverlayFragment;
import rikka.fpsmonitor.FragmentHostActivity;

public final class CustomizeOverlayActivity extends FragmentHostActivity {
  @Override
  public androidx.fragment.app.Fragment createFragment() {
    return new CustomizeOverlayFragment();
  }
}
