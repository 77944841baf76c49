package rikka.fpsmonitor.component;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import rikka.fpsmonitor.BaseActivity2;
import rikka.fpsmonitor.R;

/**
 * Shows one fragment under the app bar: the class named by the extra "yNpBYBVhU0PrxSII", with the
 * arguments in "QSlmheYL3UCTwjgM" (may be absent).
 */
public final class ComponentActivity extends BaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_appbar_activity);
        if (savedInstanceState == null) {
            Fragment fragment = getFragmentHost().getFragmentFactory().instantiate(getClassLoader(),
                    getIntent().getStringExtra("yNpBYBVhU0PrxSII"));
            fragment.setArguments(getIntent().getBundleExtra("QSlmheYL3UCTwjgM"));
            getFragmentHost().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
