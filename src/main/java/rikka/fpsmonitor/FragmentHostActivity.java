package rikka.fpsmonitor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** Hosts the fragment {@link #createFragment()} gives under an app bar with an up arrow. */
public abstract class FragmentHostActivity extends BaseActivity2 {

    public abstract Fragment createFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_appbar_activity);
        getAppBar().setHomeAsUp(true);
        if (savedInstanceState == null) {
            getFragmentHost().beginTransaction().replace(R.id.fragment_container, createFragment()).commit();
        }
    }
}
