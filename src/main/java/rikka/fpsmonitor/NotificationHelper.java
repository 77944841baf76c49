/*
 * Holds the system NotificationManager taken from an activity, with static helpers that read its
 * importance level and whether the app's notifications are enabled.
 */
package rikka.fpsmonitor;

import android.app.NotificationManager;
import android.content.Context;

import androidx.activity.ComponentActivity;

public final class NotificationHelper {

    public final NotificationManager manager;

    public NotificationHelper(ComponentActivity context) {
        // A null lookup result passes the cast and is stored as null.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static final class NotificationManagerApi {

        public static int getImportance(NotificationManager notificationManager) {
            return notificationManager.getImportance();
        }

        public static boolean areNotificationsEnabled(NotificationManager notificationManager) {
            return notificationManager.areNotificationsEnabled();
        }
    }

}
