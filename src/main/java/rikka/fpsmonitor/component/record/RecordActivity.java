/*
 * Shows a RecordFragment inside the shared app-bar layout and turns on the up button in the action
 * bar.
 */
package rikka.fpsmonitor.component.record;

import rikka.fpsmonitor.R;

public final class RecordActivity extends rikka.fpsmonitor.BaseActivity2 {
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_appbar_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            final rikka.fpsmonitor.RecordFragment fragment = new rikka.fpsmonitor.RecordFragment();
            final androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
