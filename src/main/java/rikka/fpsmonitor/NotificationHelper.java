package rikka.fpsmonitor;

import android.app.NotificationManager;

import androidx.activity.ComponentActivity;

import java.util.HashSet;

public final class NotificationHelper {

    static {
        new HashSet<>();
    }

    public final NotificationManager manager;

    public NotificationHelper(ComponentActivity context) {
        // "notification" is the NOTIFICATION_SERVICE name, so the cast to NotificationManager
        // holds.
        manager = (NotificationManager) context.getSystemService("notification");
    }

    /**
     * Both wrapped calls exist only from API 24, so callers must check the SDK level before using
     * them.
     */
    public static final class NotificationManagerApi {

        public static int getImportance(NotificationManager notificationManager) {
            return notificationManager.getImportance();
        }

        public static boolean areNotificationsEnabled(NotificationManager notificationManager) {
            return notificationManager.areNotificationsEnabled();
        }
    }

}
