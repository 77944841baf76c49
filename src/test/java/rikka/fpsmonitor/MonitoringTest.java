package rikka.fpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.BatteryManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;

import java.lang.reflect.Field;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rikka.fpsmonitor.stubs.BatteryService;
import rikka.fpsmonitor.stubs.FpsDevice;
import rikka.fpsmonitor.stubs.LicenceServer;
import rikka.fpsmonitor.stubs.TaskStack;

@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    private static final String GAME = "com.example.game";

    @Rule
    public final ExternalResource device = ServiceTest.device();

    @BeforeClass
    public static void server() throws Exception {
        LicenceServer.install();
    }

    @Before
    public void battery() {
        // Before each test the battery is unplugged, at -1200000 µA, 3900 mV and 312 tenths of a
        // degree, so the overlay should show -1200 mA, 3900 mV, 31.2 °C and 1200 × 3900 / 1000 =
        // 4680 mW.
        BatteryService.get().set(0, -1200000, 3900, 312);
    }

    private static String overlayText(int line) {
        ViewGroup window = ServiceTest.overlayWindow();
        // Child 0 holds the figures and child 1 the front component; null when no overlay window
        // exists.
        return window == null ? null : ((TextView) window.getChildAt(line)).getText().toString();
    }

    /** Runs the main looper in real time (the device stand-in samples once a real second). */
    private static String awaitFigures(Predicate<String> condition) throws InterruptedException {
        String text = null;
        // Five-second deadline in wall time; the last text seen goes into the failure message.
        long end = System.nanoTime() + 5_000_000_000L;
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            text = overlayText(0);
            if (text != null && condition.test(text)) {
                return text;
            }
            Thread.sleep(20);
        }
        fail("overlay shows: " + text);
        return null;
    }

    private static float number(String text, String unit) {
        // Each figure starts its own line: the multiline anchor takes the number at a line start,
        // an optional space and the unit, e.g. "4680 mW" gives 4680.
        Matcher m = Pattern.compile("(?m)^(-?[0-9.]+) ?" + Pattern.quote(unit)).matcher(text);
        assertTrue(text, m.find());
        return Float.parseFloat(m.group(1));
    }

    @Test
    public void overlayShowsTheFiguresOfTheAppInFrontAndFollowsTheItems() throws Exception {
        ServiceTest.startService();
        IFpsMonitorService service = FpsMonitorManager.service;
        service.setCpuUsageEnabled(true);
        service.setBatteryTemperatureEnabled(true);
        service.setCurrentEnabled(true);
        service.setVoltageEnabled(true);
        service.setPowerEnabled(true);
        service.setNetworkRxEnabled(true);
        // Received bytes start at 1000, so the later jump to 1000 + 3 × 1024 is a rise of 3 KB,
        // shown as 3.0 KB/s.
        ShadowTrafficStats.setTotalRxBytes(1000);
        TaskStack.get().moveToFront(GAME, GAME + ".MainActivity");

        String text = awaitFigures(t -> t.contains(" FPS") && t.contains("mA"));
        assertNotNull(ServiceTest.overlayWindow());
        float fps = number(text, "FPS");
        assertTrue(text, fps > 0 && fps <= FpsDevice.REFRESH_RATE + 1);
        // Frame time is checked as 1000 / fps, e.g. 60 FPS gives 16.67 ms, within 0.05.
        assertEquals(text, 1000 / fps, number(text, "ms"), 0.05);
        float cpu = number(text, "%");
        assertTrue(text, cpu >= 0 && cpu <= 100);
        assertEquals(text, 31.2, number(text, "\u00b0C"), 0.001);
        assertEquals(text, -1200, number(text, "mA"), 0);
        assertEquals(text, 3900, number(text, "mV"), 0);
        assertEquals(text, 4680, number(text, "mW"), 0.05);
        assertEquals(GAME + "/" + GAME + ".MainActivity", overlayText(1));

        // Plugged in, with a reading in mA of the wrong sign: the service makes it +µA.
        BatteryService.get().set(BatteryManager.BATTERY_PLUGGED_AC, -900, 4200, 300);
        // With the new readings, 900 mA × 4200 mV / 1000 gives the 3780 mW checked below, and 300
        // tenths gives 30.0 °C.
        ShadowTrafficStats.setTotalRxBytes(1000 + 3 * 1024);
        awaitFigures(t -> t.contains("3.0 KB/s \u2193"));
        text = awaitFigures(t -> t.contains("\n900 mA"));
        assertEquals(text, 4200, number(text, "mV"), 0);
        assertEquals(text, 3780, number(text, "mW"), 0.05);
        assertEquals(text, 30.0, number(text, "\u00b0C"), 0.001);

        // Turning off current and CPU usage removes the mA and % figures, while FPS and voltage
        // stay.
        service.setCurrentEnabled(false);
        service.setCpuUsageEnabled(false);
        text = awaitFigures(t -> !t.contains("mA"));
        assertFalse(text, text.contains("%"));
        assertTrue(text, text.contains(" FPS") && text.contains("mV"));
    }

    @Test
    public void theServiceEndsTheTrialOnItsOwnClockToo() throws Exception {
        ServiceTest.startService();
        TaskStack.get().moveToFront(GAME, GAME + ".MainActivity");
        awaitFigures(t -> t.contains(" FPS"));

        // The service's start, moved 302 s back: its own check, with the device's clock still fresh.
        Field start = FpsMonitorService.class.getDeclaredField("lastStartTimeMs");
        start.setAccessible(true);
        start.setLong(FpsMonitorManager.service, System.currentTimeMillis() - 302_000L);
        // The overlay's first view must then hold exactly the trial-ended string and no figures.
        awaitFigures(RuntimeEnvironment.getApplication().getString(R.string.overlay_trial_ended)::equals);
    }
}
