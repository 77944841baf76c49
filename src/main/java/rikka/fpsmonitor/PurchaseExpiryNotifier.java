/*
 * Shows or removes a persistent notification according to a Long kept in AppState. A non-zero
 * value posts a high-importance notification whose tap launches the app. Zero or null removes it.
 * The notification and its channel share one tag and id, so the cancel branch removes exactly what
 * the post branch shows.
 */
package rikka.fpsmonitor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LiveData;

public final class PurchaseExpiryNotifier implements Runnable {
    @Override
    public final void run() {
        // AppState.cachedTime yields a LiveData; its current Long is read once, with no observer
        // attached.
        Long cachedTime = (Long) ((LiveData) AppState.cachedTime.getValue()).getValue();
        // Null is treated as 0, so both null and 0 lead to removal.
        boolean value = (cachedTime == null ? 0L : cachedTime) != 0L;
        Context context = AppState.application;
        if (context == null) {
            context = null;
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (value) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "local_purchase_expired",
                    context.getString(R.string.notification_channel_purchase_issue),
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);
            notificationChannel.setBypassDnd(true);
            notificationChannel.setAllowBubbles(false);
            // Creating a channel whose id already exists keeps the user's settings for it, so this
            // can run on every pass.
            notificationManager.createNotificationChannel(notificationChannel);

            // The app's own launch intent is copied, pinned to its package and started in a new
            // task; FLAG_ONE_SHOT lets the PendingIntent fire only once.
            PendingIntent activity = PendingIntent.getActivity(
                    context,
                    743811131,
                    new Intent(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()))
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .setPackage(context.getPackageName())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // NotificationCompat caps the title at 5120 characters. Ongoing: the user cannot swipe it
            // away; no auto-cancel: tapping it does not dismiss it.
            Notification notification = new NotificationCompat.Builder(context, "local_purchase_expired")
                    .setSmallIcon(AppState.iconRes).setColor(AppState.iconColor)
                    .setOngoing(true).setAutoCancel(false)
                    .setContentTitle(context.getString(R.string.purchase_not_verified))
                    .setContentIntent(activity).setShowWhen(true).build();
            // Posting again with the same tag and id replaces the shown notification instead of
            // adding a second one.
            notificationManager.notify("local_purchase_expired", 743811131, notification);
        } else {
            // Cancels by the same tag and id used by notify; nothing happens if it is not showing.
            notificationManager.cancel("local_purchase_expired", 743811131);
        }
    }
}
