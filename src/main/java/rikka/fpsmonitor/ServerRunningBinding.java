/*
 * Keeps the card's root, stop button and summary text as final public fields, each set once by the
 * constructor, so callers can reach them directly.
 */
package rikka.fpsmonitor;

import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/**
 * View holder for the "service is running" card (R.id.server_is_running) of home_fragment.
 */
public final class ServerRunningBinding {
    public final MaterialCardView rootView;
    public final Button stopButton;
    public final TextView summary;

    public ServerRunningBinding(MaterialCardView rootView, Button stopButton, TextView summary) {
        this.rootView = rootView;
        this.stopButton = stopButton;
        this.summary = summary;
    }
}
