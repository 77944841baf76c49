/*
 * Fragment violation for adding a fragment through a <fragment> tag. Its message names both the
 * fragment and the container.
 */
package rikka.fpsmonitor;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class FragmentTagException extends FragmentViolation {
  public FragmentTagException(Fragment fragment, ViewGroup viewGroup) {
    super(fragment, "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + viewGroup);
  }
}
