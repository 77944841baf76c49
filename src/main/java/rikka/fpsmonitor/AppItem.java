package rikka.fpsmonitor;

import android.content.pm.ApplicationInfo;

/** An installed app in the app list: whether it is a game and whether it is monitored. */
public final class AppItem {

    public final ApplicationInfo applicationInfo;
    public final boolean isGame;
    public final String label;
    public boolean enabled;

    public AppItem(ApplicationInfo applicationInfo, boolean isGame, String label, boolean enabled) {
        this.applicationInfo = applicationInfo;
        this.isGame = isGame;
        this.label = label;
        this.enabled = enabled;
    }
}
