package rikka.fpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.SharedMemory;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import rikka.fpsmonitor.component.home.HomeActivity;
import rikka.fpsmonitor.component.overlay.CompatibilityModeOverlayActivity;
import rikka.fpsmonitor.component.overlay.CompatibilityModeOverlayService;
import rikka.fpsmonitor.stubs.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class CompatModeTest {

    @Rule
    public final ExternalResource device = ServiceTest.device();

    @BeforeClass
    public static void server() throws Exception {
        LicenceServer.install();
    }

    private static CharSequence actionTitle(NotificationManager manager) {
        Notification notification = shadowOf(manager).getNotification(1);
        return notification.actions[0].title;
    }

    @Test
    public void compatModeDrawsTheSharedFramesAndTheNotificationHidesThem() throws Exception {
        HomeActivity home = ServiceTest.startService();
        home.findViewById(R.id.enable_compat_mode).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        CompatibilityModeOverlayActivity screen =
                Robolectric.buildActivity(CompatibilityModeOverlayActivity.class, open).setup().get();
        ServiceTest.idle(200);
        View toggle = screen.findViewById(R.id.toggle);
        toggle.performClick();
        ServiceTest.idle(500);

        // OverlayBridge asked for the app's overlay service; the system would now create it.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent started = app.getNextStartedService();
        assertEquals(CompatibilityModeOverlayService.class.getName(), started.getComponent().getClassName());
        ServiceController<CompatibilityModeOverlayService> controller =
                Robolectric.buildService(CompatibilityModeOverlayService.class, started).create().startCommand(0, 1);
        OverlayController window = controller.get().renderer;
        // The device stand-in ticks on the real clock: wait for the service's first frame.
        for (int i = 0; i < 100 && FpsMonitorManager.sharedBuffer.getFloat(0) <= 0; i++) {
            Thread.sleep(100);
            ServiceTest.idle(50);
        }
        ServiceTest.idle(1100);
        assertTrue(window.container.isAttachedToWindow());

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals("Hide", actionTitle(manager).toString());
        app.clearStartedServices();
        shadowOf(manager).getNotification(1).actions[0].actionIntent.send();
        controller.withIntent(app.getNextStartedService()).startCommand(0, 2);
        // Stays hidden through the next once-a-second update.
        ServiceTest.idle(1100);
        assertFalse(window.container.isAttachedToWindow());
        assertEquals("Show", actionTitle(manager).toString());

        app.clearStartedServices();
        shadowOf(manager).getNotification(1).actions[0].actionIntent.send();
        controller.withIntent(app.getNextStartedService()).startCommand(0, 3);
        ServiceTest.idle(50);
        assertTrue(window.container.isAttachedToWindow());
        // Just redrawn from the region the service fills each frame.
        float fps = FpsMonitorManager.sharedBuffer.getFloat(0);
        assertTrue(fps > 0);
        assertTrue(window.fpsText.getText().toString().startsWith(String.format(Locale.ROOT, "%.1f FPS", fps)));

        toggle.performClick();
        ServiceTest.idle(500);
        assertFalse(FpsMonitorManager.config.compatModeEnabled);
        Intent stopped = app.getNextStoppedService();
        assertEquals(CompatibilityModeOverlayService.class.getName(), stopped.getComponent().getClassName());
        controller.destroy();
        assertFalse(window.container.isAttachedToWindow());
    }

    /** One frame in the service's layout: text, five values, per-core values, then the tail. */
    private static void writeFrame(ByteBuffer out, float fps, String text, int[] cores, int voltage, int last) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.clear();
        out.putFloat(fps).putInt(bytes.length).put(bytes);
        out.putFloat(12.5f).putFloat(40f).putFloat(41f).putFloat(30f).putFloat(31f);
        out.putInt(cores.length);
        for (int core : cores) {
            out.putInt(core);
        }
        out.putLong(2048).putLong(1024).putInt(-300000).putInt(voltage).putFloat(16.7f).putInt(last);
    }

    @Test
    public void overlayReadsEveryFieldOfTheSharedFrameAndShowsTheTrialEnd() throws Exception {
        SharedMemory memory = SharedMemory.create("overlay_compat", 2048);
        ByteBuffer out = memory.mapReadWrite().order(ByteOrder.LITTLE_ENDIAN);
        FpsMonitorManager.sharedBuffer = memory.mapReadOnly().order(ByteOrder.LITTLE_ENDIAN);
        writeFrame(out, 60f, "com.example.游戏/.Main", new int[]{1800000, 2400000}, 3900, 7);
        // Items as the service's config turns them on: fps ("d"), cpu usage ("a7"), per-core
        // values ("a20"), voltage ("a14"), the last int ("a16"); names are the app's.
        Bundle config = new Bundle();
        for (String key : new String[]{"a", "d", "a7", "a20", "a14", "a16"}) {
            config.putBoolean(key, true);
        }
        config.putChar("e", (char) 12);
        FpsCallback.applyConfig(config);
        ServiceTest.idle(100);

        ServiceController<CompatibilityModeOverlayService> controller =
                Robolectric.buildService(CompatibilityModeOverlayService.class).create().startCommand(0, 1);
        OverlayController window = controller.get().renderer;
        ServiceTest.idle(100);
        assertEquals("com.example.游戏/.Main", window.extraTextView.getText().toString());
        assertEquals("60.0 FPS\n12.5%\n1800 2400 MHz\n3900 mV\n7 mW", window.fpsText.getText().toString());
        assertTrue(window.container.isAttachedToWindow());

        // Once the trial is over the service writes fps -1; the next read shows the notice.
        writeFrame(out, -1f, "", new int[]{1800000}, 3900, 7);
        ServiceTest.idle(1100);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.overlay_trial_ended),
                window.fpsText.getText().toString());
        // A frame without per-core values draws nothing, yet turning the overlay off hides it.
        writeFrame(out, 60f, "", new int[0], 3900, 7);
        config.putBoolean("a", false);
        FpsCallback.applyConfig(config);
        ServiceTest.idle(1100);
        assertFalse(window.container.isAttachedToWindow());
        controller.destroy();
        assertFalse(window.container.isAttachedToWindow());
        memory.close();
        FpsMonitorManager.sharedBuffer = null;
    }

    @Test
    public void dismissHidesTheCardForGoodAndTheMenuStillOpensTheScreen() {
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        first.get().findViewById(R.id.dismiss_compat_mode).performClick();
        assertEquals(View.GONE, first.get().findViewById(R.id.compatibility_mode_overlay).getVisibility());
        first.pause().stop().destroy();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.compatibility_mode_overlay).getVisibility());
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(R.id.action_compat_mode_overlay));
        Intent open = shadowOf(home).getNextStartedActivity();
        CompatibilityModeOverlayActivity screen =
                Robolectric.buildActivity(CompatibilityModeOverlayActivity.class, open).setup().get();
        // Without the service the switch cannot be used.
        assertFalse(screen.findViewById(R.id.toggle).isEnabled());
    }
}
