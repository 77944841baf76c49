package rikka.fpsmonitor;

import androidx.fragment.app.DialogFragment;

/** A dialog fragment that remembers the theme its dialog is made with. */
public class BaseDialogFragment extends DialogFragment {
    public int theme;
}
