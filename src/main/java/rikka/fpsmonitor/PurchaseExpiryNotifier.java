package rikka.fpsmonitor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Shows an ongoing notification while the cached time is nonzero and cancels it when the cached
 * time is zero or null.
 */
public final class PurchaseExpiryNotifier implements Runnable {
    @Override
    public final void run() {
        Long cachedTime = (Long) ((ValueHolder) AppState.cachedTime.getValue()).getValue();
        // A null cached time counts as 0, so a missing value removes the notification instead of
        // posting it.
        boolean value = (cachedTime == null ? 0L : cachedTime) != 0L;
        Context context = AppState.application;
        if (context == null) {
            context = null;
        }
        // NotificationChannel and the channel-based builder below exist only from API 26.
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (value) {
            // The platform keeps a channel's sound and importance from when it was first created,
            // so changing these values later does not affect a channel that already exists.
            NotificationChannel notificationChannel = new NotificationChannel(
                    "local_purchase_expired",
                    context.getString(R.string.notification_channel_purchase_issue),
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);
            notificationChannel.setBypassDnd(true);
            notificationChannel.setAllowBubbles(false);
            notificationManager.createNotificationChannel(notificationChannel);

            // FLAG_ONE_SHOT lets the intent be sent only once. FLAG_IMMUTABLE stops the sender
            // from filling in extra fields. The request code is the same number as the
            // notification id.
            PendingIntent activity = PendingIntent.getActivity(
                    context,
                    743811131,
                    new Intent(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()))
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .setPackage(context.getPackageName())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            ArrayList<NotificationAction> actions = new ArrayList<>();
            ArrayList<NotificationPerson> persons = new ArrayList<>();
            ArrayList<NotificationAction> invisibleActions = new ArrayList<>();
            Notification notification = new Notification();
            notification.when = System.currentTimeMillis();
            notification.audioStreamType = -1;
            ArrayList<String> people = new ArrayList<>();
            String string = context.getString(R.string.purchase_not_verified);
            CharSequence charSequence;
            if (string == null) {
                charSequence = null;
            } else {
                charSequence = string;
                // The title is capped at 5120 characters. For example, a 6000-character string
                // keeps only its first 5120.
                if (string.length() > 5120) {
                    charSequence = string.subSequence(0, 5120);
                }
            }
            int color = AppState.notificationColor;
            notification.icon = AppState.notificationIcon;
            // Bit 2 is read back below as the ongoing flag, so the user cannot swipe the
            // notification away. Clearing 0x10 turns off auto-cancel, so tapping it does not
            // dismiss it.
            notification.flags |= 2;
            notification.when = System.currentTimeMillis();
            notification.flags &= ~0x10;
            new ArrayList<>();
            Bundle extras = new Bundle();

            // Same builder setup as the compat notification builder, for a fixed ongoing notification
            Notification.Builder builder = NotificationBuilderApi26.createBuilder(context, "local_purchase_expired");
            // The builder copies its base values from notification here, so any field on
            // notification must be set before this call.
            builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel)
                    .setContent(notification.contentView).setTicker(notification.tickerText, null)
                    .setVibrate(notification.vibrate)
                    .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                    .setOngoing((notification.flags & 2) != 0).setOnlyAlertOnce((notification.flags & 8) != 0)
                    .setAutoCancel((notification.flags & 0x10) != 0).setDefaults(notification.defaults)
                    .setContentTitle(charSequence).setContentText(null).setContentInfo(null).setContentIntent(activity)
                    .setDeleteIntent(notification.deleteIntent)
                    .setFullScreenIntent(null, (notification.flags & 0x80) != 0).setLargeIcon((Bitmap) null)
                    .setNumber(0).setProgress(0, 0, false);
            NotificationBuilderApi16.setPriority(
                    NotificationBuilderApi16.setUsesChronometer(NotificationBuilderApi16.setSubText(builder, null), false), 0);
            for (NotificationAction action : actions) {
                int sdkInt = Build.VERSION.SDK_INT;
                Notification.Action.Builder actionBuilder = NotificationBuilderApi23.createActionBuilder(null, null, null);
                Bundle actionExtras = new Bundle();
                actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                NotificationBuilderApi24.setAllowGeneratedReplies(actionBuilder, false);
                actionExtras.putInt("android.support.action.semanticAction", 0);
                NotificationBuilderApi28.setSemanticAction(actionBuilder, 0);
                NotificationBuilderApi29.setContextual(actionBuilder, false);
                if (sdkInt >= 31) {
                    NotificationBuilderApi31.setAuthenticationRequired(actionBuilder, false);
                }
                actionExtras.putBoolean("android.support.action.showsUserInterface", false);
                NotificationBuilderApi20.addExtras(actionBuilder, actionExtras);
                NotificationBuilderApi20.addAction(builder, NotificationBuilderApi20.build(actionBuilder));
            }
            // Shows the timestamp taken from notification.when.
            NotificationBuilderApi17.setShowWhen(builder, true);
            NotificationBuilderApi20.setLocalOnly(builder, false);
            NotificationBuilderApi20.setGroup(builder, null);
            NotificationBuilderApi20.setSortKey(builder, null);
            NotificationBuilderApi20.setGroupSummary(builder, false);
            NotificationBuilderApi21.setCategory(builder, null);
            NotificationBuilderApi21.setColor(builder, color);
            NotificationBuilderApi21.setVisibility(builder, 0);
            NotificationBuilderApi21.setPublicVersion(builder, null);
            NotificationBuilderApi21.setSound(builder, notification.sound, notification.audioAttributes);
            if (!people.isEmpty()) {
                for (String person : people) {
                    NotificationBuilderApi21.addPerson(builder, person);
                }
            }
            Bundle builderExtras;
            // Each invisible action is stored under its index as a string key ("0", "1", ...). The
            // same actions bundle goes into both the builder's car extensions and the copy kept in
            // extras.
            if (invisibleActions.size() > 0) {
                builderExtras = new Bundle();
                Bundle carExtensions = builderExtras.getBundle("android.car.EXTENSIONS");
                if (carExtensions == null) {
                    carExtensions = new Bundle();
                }
                Bundle carExtensionsCopy = new Bundle(carExtensions);
                Bundle actionsBundle = new Bundle();
                for (int index = 0; index < invisibleActions.size(); index++) {
                    String key = Integer.toString(index);
                    NotificationAction action = invisibleActions.get(index);
                    Object lock = NotificationBundleHelper.lock;
                    Bundle actionBundle = new Bundle();
                    actionBundle.putInt("icon", 0);
                    actionBundle.putCharSequence("title", null);
                    actionBundle.putParcelable("actionIntent", null);
                    Bundle innerExtras = new Bundle();
                    innerExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    actionBundle.putBundle("extras", innerExtras);
                    actionBundle.putParcelableArray("remoteInputs", null);
                    actionBundle.putBoolean("showsUserInterface", false);
                    actionBundle.putInt("semanticAction", 0);
                    actionsBundle.putBundle(key, actionBundle);
                }
                carExtensions.putBundle("invisible_actions", actionsBundle);
                carExtensionsCopy.putBundle("invisible_actions", actionsBundle);
                builderExtras.putBundle("android.car.EXTENSIONS", carExtensions);
                extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
            } else {
                builderExtras = null;
            }
            NotificationBuilderApi19.setExtras(builder, builderExtras);
            NotificationBuilderApi24.setRemoteInputHistory(builder, null);
            NotificationBuilderApi26.setBadgeIconType(builder, 0);
            NotificationBuilderApi26.setSettingsText(builder, null);
            NotificationBuilderApi26.setShortcutId(builder, null);
            NotificationBuilderApi26.setTimeoutAfter(builder, 0L);
            NotificationBuilderApi26.setGroupAlertBehavior(builder, 0);
            // With a channel id present, per-notification sound, defaults, lights and vibration
            // are cleared, so only the channel's own settings apply.
            if (!TextUtils.isEmpty("local_purchase_expired")) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
            for (NotificationPerson person : persons) {
                NotificationBuilderApi28.addPerson(builder, NotificationPerson.Converter.toAndroidPerson(person));
            }
            NotificationBuilderApi29.setAllowSystemGeneratedContextualActions(builder, true);
            NotificationBuilderApi29.setBubbleMetadata(builder, null);
            // This tag and id must match the cancel call below, or a posted notification is never
            // removed.
            notificationManager.notify("local_purchase_expired", 743811131, NotificationBuilderApi16.build(builder));
        } else {
            notificationManager.cancel("local_purchase_expired", 743811131);
        }
    }
}
