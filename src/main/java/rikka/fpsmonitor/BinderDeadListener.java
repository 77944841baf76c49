package rikka.fpsmonitor;

/** Shizuku is gone: the service it started can no longer be reached through it. */
public final class BinderDeadListener implements ShizukuClient.DeathListener {

    @Override
    public void onDead() {
        if (FpsMonitorManager.connected) {
            FpsMonitorManager.deathRecipient.binderDied();
        }
    }
}
