package rikka.fpsmonitor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import rikka.fpsmonitor.component.ComponentActivity;
import rikka.fpsmonitor.component.home.HomeActivity;
import rikka.fpsmonitor.stubs.LicenceServer;
import rikka.fpsmonitor.stubs.ShizukuServer;

/**
 * The start command (see README): starts the hosts' stand-ins (licence server, Shizuku) and the app
 * in Robolectric, opens the launcher activity, prints the texts on screen, presses Start (the
 * monitor service starts through Shizuku), prints them again and writes screenshots to
 * target/screenshots/, then opens the purchase screen from its card and does the same.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void hosts() throws Exception {
        LicenceServer.install();
    }

    @Test
    public void start() throws Exception {
        // Removes this directory first so the run does not start from files an earlier run left
        // behind.
        ServiceTest.deleteTree(new File("/data/adb/fpsmonitor"));
        ShizukuServer.start(RuntimeEnvironment.getApplication());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs main-looper tasks over two seconds of simulated time, so delayed work posted during
        // setup is done before the first print.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        screenshot(decor, "home.png");
        System.out.println("-- Start pressed --");
        activity.findViewById(R.id.start_button).performClick();
        ServiceTest.idle(2000);
        printTexts(decor);
        screenshot(decor, "home-running.png");
        System.out.println("-- Purchase card pressed --");
        // Robolectric only records the intent this click starts, so the next line takes that
        // intent and builds ComponentActivity from it.
        activity.findViewById(R.id.purchase).findViewById(android.R.id.button1).performClick();
        Activity purchase = Robolectric.buildActivity(ComponentActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // 80 rounds of a 25 ms real sleep give about two seconds of wall time, and
        // ServiceTest.idle runs after each sleep so work posted from the reply is handled before
        // printing.
        for (int i = 0; i < 80; i++) { // the config comes from the licence server in real time
            Thread.sleep(25);
            ServiceTest.idle(50);
        }
        printTexts(purchase.getWindow().getDecorView());
        screenshot(purchase.getWindow().getDecorView(), "purchase.png");
    }

    private static void screenshot(View decor, String name) throws Exception {
        // Measures and lays out to exactly 1080 x 2400, the bitmap's size, so draw fills the whole
        // frame.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2400);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk that prints each visible, non-empty TextView in child order; a hidden or
     * gone group skips its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
