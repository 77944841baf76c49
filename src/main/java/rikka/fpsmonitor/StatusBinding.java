package rikka.fpsmonitor;

/**
 * View holder for the status group (R.id.status) of home_fragment: its two cards.
 */
public final class StatusBinding {
    public final ServerRunningBinding serverIsRunning;
    public final ServerNotRunningBinding serverNotRunning;

    public StatusBinding(ServerRunningBinding serverIsRunning, ServerNotRunningBinding serverNotRunning) {
        this.serverIsRunning = serverIsRunning;
        this.serverNotRunning = serverNotRunning;
    }
}
