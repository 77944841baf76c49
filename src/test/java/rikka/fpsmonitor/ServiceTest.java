package rikka.fpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.IActivityTaskManager;
import android.content.pm.IPackageManager;
import android.os.IBatteryPropertiesRegistrar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rikka.fpsmonitor.component.home.HomeActivity;
import rikka.fpsmonitor.stubs.BatteryService;
import rikka.fpsmonitor.stubs.LicenceServer;
import rikka.fpsmonitor.stubs.PackageService;
import rikka.fpsmonitor.stubs.ShizukuServer;
import rikka.fpsmonitor.stubs.TaskStack;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Rule
    public final ExternalResource device = device();

    @BeforeClass
    public static void server() throws Exception {
        LicenceServer.install();
    }

    /** Each test's device: no service data, the host stand-ins registered, Shizuku running. */
    static ExternalResource device() {
        return new ExternalResource() {
            private ShizukuServer shizuku;

            @Override
            protected void before() {
                // Removing the data first keeps config and records of an earlier test away from
                // the service started next.
                deleteTree(new File("/data/adb/fpsmonitor"));
                TaskStack.get().reset();
                ShadowServiceManager.addBinderService("activity_task", IActivityTaskManager.class, TaskStack.get().service);
                ShadowServiceManager.addBinderService("package", IPackageManager.class, PackageService.get().service);
                ShadowServiceManager.addBinderService("batteryproperties", IBatteryPropertiesRegistrar.class,
                        BatteryService.get().service);
                shizuku = ShizukuServer.start(RuntimeEnvironment.getApplication());
            }

            @Override
            protected void after() {
                shizuku.stop();
            }
        };
    }

    static void deleteTree(File file) {
        // listFiles gives null for a plain or missing file, which ends the recursion there;
        // deleting a missing root just returns false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    static void idle(long ms) throws InterruptedException {
        // ms becomes ms/50 steps and any remainder is dropped: idle(120) runs two steps and
        // idle(30) none. Each step moves looper time 50 ms and sleeps 5 ms of real time.
        for (int i = 0; i < ms / 50; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** The overlay window the service added last, or null. */
    static ViewGroup overlayWindow() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        ViewGroup overlay = null;
        // Keeps the last match in the order the names are returned; null when no name has the
        // prefix.
        for (String name : windows.getViewRootNames()) {
            if (name.startsWith("FpsMonitorOverlay/")) {
                overlay = (ViewGroup) windows.getRootView(name);
            }
        }
        return overlay;
    }

    /** The running service's own config. */
    static MonitorConfig serviceConfig() {
        return FpsMonitorService.getConfig((FpsMonitorService) FpsMonitorManager.service);
    }

    static HomeActivity startService() throws InterruptedException {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(1500);
        activity.findViewById(R.id.start_button).performClick();
        // The service starts on the Shizuku stand-in's thread, in real time.
        for (int i = 0; i < 100 && !FpsMonitorManager.connected; i++) {
            // At most 100 rounds of about 55 ms real time each; the test goes on even if no
            // connection came, and its asserts catch that.
            idle(50);
            Thread.sleep(50);
        }
        idle(1500);
        return activity;
    }

    @Test
    public void startShowsTheRunningServiceAndStopEndsIt() throws Exception {
        HomeActivity activity = startService();
        assertEquals(View.GONE, activity.findViewById(R.id.shizuku).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.server_is_running).getVisibility());
        TextView summary = activity.findViewById(R.id.server_is_running).findViewById(android.R.id.summary);
        assertTrue(summary.getText().toString().contains("23"));
        assertTrue(FpsMonitorManager.connected);

        activity.findViewById(R.id.stop_button).performClick();
        idle(1000);
        assertFalse(FpsMonitorManager.connected);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.server_not_running).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.server_is_running).getVisibility());
    }

    @Test
    public void overlaySwitchSetsTheServiceFlagAndTheConfigIsKept() throws Exception {
        HomeActivity activity = startService();
        // The flip is checked in the service's own config, where it takes effect, and in the
        // app-side copy.
        boolean before = serviceConfig().overlayEnabled;
        View overlay = activity.findViewById(R.id.overlay);
        overlay.findViewById(R.id.toggle).performClick();
        idle(500);
        assertEquals(!before, serviceConfig().overlayEnabled);
        assertEquals(!before, FpsMonitorManager.config.showOverlay);

        // 11 s of looper time passes the delayed save, so the file exists before the restart reads
        // it.
        idle(11000);
        assertTrue(MonitorConfig.FILE.baseFile.exists());
        activity.findViewById(R.id.stop_button).performClick();
        idle(500);
        activity.findViewById(R.id.start_button).performClick();
        idle(1500);
        // The restarted service must read the flipped value back from its file.
        assertEquals(!before, serviceConfig().overlayEnabled);
    }
}
