/*
 * A Fragment subclass that adds no members of its own.
 */
package rikka.fpsmonitor;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
