/*
 * Abstract ActivityPage that passes its fragment and name straight to the superclass.
 */
package rikka.fpsmonitor;

public abstract class FragmentStateAdapterBase extends ActivityPage {
    public FragmentStateAdapterBase(androidx.fragment.app.Fragment fragment, String name) {
        super(fragment, name);
    }
}
