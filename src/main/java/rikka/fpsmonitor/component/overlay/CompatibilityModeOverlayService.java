/*
 * Foreground service that draws performance stats in an overlay from a shared byte buffer.
 * onCreate builds the renderer, the notification and its two actions, and subscribes the listeners
 * to FpsMonitorManager's LiveData. onStartCommand sets overlayVisible from the tapped action and
 * posts an immediate update. scheduleUpdate draws once and queues updateTask a second later.
 * updateOverlay reads both configs and then the buffer in a fixed order, and returns early on any
 * missing or malformed part.
 */
package rikka.fpsmonitor.component.overlay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import rikka.fpsmonitor.FpsMonitorManager;
import rikka.fpsmonitor.GeneralConfigListener;
import rikka.fpsmonitor.MainHandler;
import rikka.fpsmonitor.OverlayController;
import rikka.fpsmonitor.OverlayUpdateTask;
import rikka.fpsmonitor.OverlayUpdater;
import rikka.fpsmonitor.R;

public class CompatibilityModeOverlayService extends Service {
  public static final int INITIAL_VALUE = 0;

  public OverlayController renderer;

  public final OverlayUpdateTask updateTask = new OverlayUpdateTask(4, this);

  public final OverlayUpdater overlayConfigListener = new OverlayUpdater(this);

  public final GeneralConfigListener generalConfigListener = new GeneralConfigListener(1, this);

  public NotificationManager notificationManager;

  public Notification.Builder notificationBuilder;

  public Notification.Action hideAction;

  public Notification.Action showAction;

  /**
   * Scratch space for the overlay text bytes, reused on every update. Its 2048 bytes cap the text
   * at 2047 bytes, because one slot is kept for the terminating zero.
   */
  public final byte[] textBuffer = new byte[2048];

  /**
   * The "a" action (the hide button) sets this true and the "b" action sets it false. While it is
   * true, updateOverlay hides the renderer and the notification offers the show button.
   */
  public boolean overlayVisible = false;

  @Override
  public final void onCreate() {
    super.onCreate();

    renderer = new OverlayController(this, getAssets());

    String message = getString(R.string.overlay_trial_ended);
    // A null or empty resource string leaves the renderer's own trialEndedText unchanged.
    if (!(message == null || message.isEmpty())) {
      renderer.trialEndedText = message;
    }

    notificationManager = getSystemService(NotificationManager.class);
    notificationBuilder =
        new Notification.Builder(this, "overlay_compat_mode")
            .setSmallIcon(R.drawable.ic_system_icon)
            .setContentTitle(getString(R.string.notification_overlay_compat_mode_title));
    // The distinct request codes and actions keep the hide and show PendingIntents from matching
    // and replacing each other.
    PendingIntent hideIntent =
        PendingIntent.getService(
            this,
            1,
            new Intent(this, CompatibilityModeOverlayService.class)
                .setAction("rikka.fpsmonitor.a"),
            PendingIntent.FLAG_IMMUTABLE);
    PendingIntent showIntent =
        PendingIntent.getService(
            this,
            2,
            new Intent(this, CompatibilityModeOverlayService.class)
                .setAction("rikka.fpsmonitor.b"),
            PendingIntent.FLAG_IMMUTABLE);
    hideAction =
        new Notification.Action.Builder(
                null, getString(R.string.notification_overlay_compat_mode_hide), hideIntent)
            .build();
    showAction =
        new Notification.Action.Builder(
                null, getString(R.string.notification_overlay_compat_mode_show), showIntent)
            .build();

    // Register listeners
    FpsMonitorManager.configState.observeForever(overlayConfigListener);
    // observeForever registrations are tied to no lifecycle, so onDestroy must remove both or the
    // LiveData keeps referencing this service.
    FpsMonitorManager.overlayStateLive.observeForever(generalConfigListener);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();

    // Unregister listeners
    FpsMonitorManager.configState.removeObserver(overlayConfigListener);
    FpsMonitorManager.overlayStateLive.removeObserver(generalConfigListener);

    // Hides a still-visible overlay so it doesn't outlast the service.
    if (renderer != null && renderer.isShowing()) {
      renderer.hide();
    }

    // Remove pending updates
    MainHandler.get().removeCallbacks(updateTask);
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    // The channel is rebuilt on each start; creating a channel whose id already exists does not
    // duplicate it. Low importance, no sound and no badge keep the lasting notification quiet.
    NotificationChannel channel =
        new NotificationChannel(
            "overlay_compat_mode",
            getString(R.string.notification_channel_overlay_compat_mode),
            NotificationManager.IMPORTANCE_LOW);
    channel.setAllowBubbles(false);
    channel.setSound(null, null);
    channel.setShowBadge(false);
    notificationManager.createNotificationChannel(channel);

    // A start with no action leaves overlayVisible alone and only refreshes the notification.
    if (intent.getAction() != null) {
      // Hide or Show
      if (intent.getAction().equals("rikka.fpsmonitor.a")) {
        overlayVisible = true;
      } else if (intent.getAction().equals("rikka.fpsmonitor.b")) {
        overlayVisible = false;
      }
      // Update the overlay immediately
      MainHandler.get().removeCallbacks(updateTask);
      MainHandler.get().post(updateTask);
    }

    if (overlayVisible) {
      notificationBuilder.setActions(showAction);
    } else {
      notificationBuilder.setActions(hideAction);
    }

    try {
      // If promotion to foreground throws, the notification is still posted so its hide and show
      // buttons stay reachable.
      startForeground(1, notificationBuilder.build());
    } catch (Exception e) {
      Log.w("CompatibilityModeOverlayService", "startForeground failed", e);
      notificationManager.notify(1, notificationBuilder.build());
    }

    // START_NOT_STICKY stops the system from recreating the service after killing it unless starts
    // are pending.
    return START_NOT_STICKY;
  }

  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Draws now, then replaces any pending updateTask with one due 1000 ms later instead of stacking
   * another. Synchronizing on the service keeps concurrent callers from interleaving these steps.
   */
  public final void scheduleUpdate() {
    synchronized (this) {
      updateOverlay();
      MainHandler.get().removeCallbacks(updateTask);
      long delay = 1000;
      MainHandler.get().postDelayed(updateTask, delay);
    }
  }

  public final void updateOverlay() {
    final FpsMonitorManager.MonitorConfig overlayConfig =
        FpsMonitorManager.configState.getValue();
    if (overlayConfig == null) {
      Log.w("CompatibilityModeOverlayService", "overlayConfig is null");
      return;
    }

    FpsMonitorManager.OverlayState generalConfig =
        FpsMonitorManager.overlayStateLive.getValue();
    if (generalConfig == null) {
      Log.w("CompatibilityModeOverlayService", "generalConfig is null");
      return;
    }

    // Settings are pushed only while the renderer is not showing, so a change made while the
    // overlay is on screen applies at the next update after it has been hidden.
    if (!renderer.isShowing()) {
      // textColor & 0xFFFFFFFFL widens the ARGB int without sign extension, so 0xFF000000
      // (-16777216) becomes 4278190080.
      renderer.configure(
          overlayConfig.skinTemperatureEnabled,
          overlayConfig.extraTextEnabled,
          overlayConfig.fpsEnabled,
          overlayConfig.cpuUsageEnabled,
          overlayConfig.frameTimeEnabled,
          overlayConfig.cpuTemperatureEnabled,
          overlayConfig.gpuTemperatureEnabled,
          overlayConfig.batteryTemperatureEnabled,
          overlayConfig.netRxEnabled,
          overlayConfig.netTxEnabled,
          overlayConfig.voltageEnabled,
          overlayConfig.powerEnabled,
          overlayConfig.framePowerEnabled,
          overlayConfig.batteryPowerEnabled,
          overlayConfig.textSize,
          overlayConfig.textColor & 0xFFFFFFFFL,
          overlayConfig.horizontalPadding,
          overlayConfig.verticalPadding,
          overlayConfig.gravity,
          overlayConfig.backgroundEnabled,
          overlayConfig.backgroundColor,
          overlayConfig.hideFromCaptures,
          generalConfig.showItemNames,
          overlayConfig.currentEnabled,
          overlayConfig.cpuFrequencyEnabled);
    }

    // Read the shared buffer
    ByteBuffer buffer = FpsMonitorManager.sharedBuffer;
    // A null buffer means no data is shared yet, and the overlay is left as it was.
    if (buffer == null) {
      Log.w("CompatibilityModeOverlayService", "buffer is null");
      return;
    }

    ((Buffer) buffer).position(0);

    // Each update reads from offset 0. The cast to Buffer calls the base position method, which
    // also links on runtimes where ByteBuffer has no override. The layout is: an fps float, a
    // length int, the text bytes, five floats, a core count, one int per core, two longs, two
    // ints, a float and an int.
    float fps = buffer.getFloat();

    int textLen = buffer.getInt();
    byte[] rawText = textBuffer;
    // Lengths that are negative, too long or past the end are rejected before copying. The >=
    // rawText.length bound keeps index textLen valid for the zero written after the copy, so 2047
    // passes and 2048 fails.
    if (textLen < 0 || textLen >= rawText.length || textLen > buffer.remaining()) {
      Log.w("CompatibilityModeOverlayService", "invalid text length " + textLen);
      return;
    }
    buffer.get(rawText, 0, textLen);
    rawText[textLen] = 0;
    // Decoded with the platform default charset.
    String text = new String(rawText, 0, textLen);

    float cpuUsage = buffer.getFloat();
    float cpuTemperature = buffer.getFloat();
    float gpuTemperature = buffer.getFloat();
    float batteryTemperature = buffer.getFloat();
    float skinTemperature = buffer.getFloat();

    int coreCount = buffer.getInt();
    // Each core takes four bytes, so with 20 bytes remaining at most 5 cores pass.
    if (coreCount < 0 || coreCount > buffer.remaining() / Integer.BYTES) {
      Log.w("CompatibilityModeOverlayService", "invalid core count " + coreCount);
      return;
    }
    int[] cpuFreqs = new int[coreCount];
    for (int i = 0; i < coreCount; i++) cpuFreqs[i] = buffer.getInt();
    // With no cores, nothing after this point is read and the renderer keeps its previous state,
    // but a hide request still hides it.
    if (coreCount == 0) {
      if (!overlayConfig.showOverlay || overlayVisible) renderer.hide();
      return;
    }

    // These fields follow the core frequencies and are read only when at least one core was
    // reported.
    long rxBytes = buffer.getLong();
    long txBytes = buffer.getLong();
    int current = buffer.getInt();
    int voltage = buffer.getInt();
    float power = buffer.getFloat();
    int framePower = buffer.getInt();

    renderer.drawFrame(
        fps,
        text,
        cpuUsage,
        cpuTemperature,
        gpuTemperature,
        batteryTemperature,
        skinTemperature,
        cpuFreqs,
        rxBytes,
        txBytes,
        current,
        voltage,
        power,
        framePower);

    // Show only when enabled and not hidden from the notification
    if (overlayConfig.showOverlay && !overlayVisible) {
      renderer.show();
    } else {
      renderer.hide();
    }
  }
}
