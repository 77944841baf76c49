/*
 * Keeps the card's root, start button, title and summary as final public fields, each set once by
 * the constructor, so callers reach the views without looking them up again.
 */
package rikka.fpsmonitor;

import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/**
 * View holder for the "service is not running" card (R.id.server_not_running) of home_fragment.
 */
public final class ServerNotRunningBinding {
    public final MaterialCardView rootView;
    public final Button startButton;
    public final TextView summary;
    public final TextView title;

    public ServerNotRunningBinding(MaterialCardView rootView, Button startButton, TextView summary, TextView title) {
        this.rootView = rootView;
        this.startButton = startButton;
        this.summary = summary;
        this.title = title;
    }
}
