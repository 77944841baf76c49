/*
 * Shows a RecordListFragment in the shared app-bar layout and turns on the up button in the action
 * bar.
 */
package rikka.fpsmonitor.component.recordlist;

import rikka.fpsmonitor.R;

public final class RecordListActivity extends rikka.fpsmonitor.BaseActivity2 {
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_appbar_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is added only when there is no saved state, because after recreation the
        // restored fragment is already in the container.
        if (savedInstanceState == null) {
            final androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, new rikka.fpsmonitor.RecordListFragment());
            transaction.commit();
        }
    }
}
