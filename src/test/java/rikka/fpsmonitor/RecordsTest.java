package rikka.fpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.flatbuffers.FlatBufferBuilder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rikka.fpsmonitor.component.home.HomeActivity;
import rikka.fpsmonitor.component.record.FpsChart;
import rikka.fpsmonitor.component.record.FrameTimesChart;
import rikka.fpsmonitor.component.record.RecordActivity;
import rikka.fpsmonitor.component.recordlist.RecordListActivity;
import rikka.fpsmonitor.stubs.LicenceServer;
import rikka.fpsmonitor.stubs.TaskStack;

/** Recording a session, the record list (select, delete) and one record's figures and charts. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * The package the tests install and target; its label is what list rows and the record screen
     * must show.
     */
    static final String GAME = "com.example.game";
    static final String GAME_LABEL = "Example Game";
    /**
     * Moving this package to the front takes GAME out of the foreground, which is how playGame
     * ends a session.
     */
    static final String LAUNCHER = "com.example.launcher";

    @Rule
    public final ExternalResource device = ServiceTest.device();

    @BeforeClass
    public static void server() throws Exception {
        // Installed once for the class, ahead of the per-test rule.
        LicenceServer.install();
    }

    @Before
    public void installGame() {
        // Registered with the shadow package manager so the app can resolve GAME's label and icon;
        // the list and record asserts compare against GAME_LABEL.
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = GAME;
        game.applicationInfo.nonLocalizedLabel = GAME_LABEL;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
    }

    /** Starts the service and puts GAME on the target list; records are on from the start. */
    static HomeActivity recordGame() throws Exception {
        HomeActivity home = ServiceTest.startService();
        // Records are expected on by default; if they were off, playGame would store nothing and
        // the later row counts would fail.
        assertEquals(Boolean.TRUE, FpsMonitorManager.recordsEnabled.getValue());
        // Targeting goes straight through the service object; the idle after it runs four 50 ms
        // looper steps before the caller goes on.
        FpsMonitorManager.service.setTargetPackage(GAME);
        ServiceTest.idle(200);
        return home;
    }

    static void clickRecordsSwitch(HomeActivity home) throws Exception {
        // The toggle inside the records row flips FpsMonitorManager.recordsEnabled; callers read
        // that value right after, so the idle must come first.
        home.findViewById(R.id.records).findViewById(R.id.toggle).performClick();
        ServiceTest.idle(500);
    }

    /** The game in front for a while (real time: the device samples once a real second), then the launcher. */
    static void playGame(long ms) throws Exception {
        TaskStack.get().moveToFront(GAME, GAME + ".MainActivity");
        ServiceTest.idle(500);
        Thread.sleep(ms);
        // Switching to the launcher ends the GAME session; the extra sleep and idle give it time
        // to be stored before callers count rows.
        TaskStack.get().moveToFront(LAUNCHER, LAUNCHER + ".Home");
        ServiceTest.idle(500);
        Thread.sleep(300);
        ServiceTest.idle(1000);
    }

    static RecordListActivity openList(HomeActivity home) throws Exception {
        home.findViewById(R.id.records).findViewById(R.id.view).performClick();
        // Robolectric only records started intents, so the list activity is built from that intent
        // by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
        ServiceTest.idle(1000);
        return list;
    }

    static void layout(View view) {
        // Exact 1080x2000 specs force a real layout pass, so a RecyclerView binds rows and
        // getChildAt returns them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
    }

    static void touch(View view, int action, float x, float y, long downTime) {
        // The caller passes the same downTime to DOWN and UP so they form one gesture; recycle
        // then returns the event to the pool.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static int countRows(String sql) {
        // Opens the service's database file read-only and returns column 0 of the first row, so
        // the query must yield a row, as COUNT(*) does; the cursor closes through
        // try-with-resources and the database in finally.
        SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/adb/fpsmonitor/fpsmonitor.db", null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void sessionsAreStoredListedSelectedAndDeleted() throws Exception {
        HomeActivity home = recordGame();
        // With records off a session is not stored.
        clickRecordsSwitch(home);
        assertEquals(Boolean.FALSE, FpsMonitorManager.recordsEnabled.getValue());
        playGame(2000);
        clickRecordsSwitch(home);
        assertEquals(Boolean.TRUE, FpsMonitorManager.recordsEnabled.getValue());
        playGame(2000);
        // Only the second 2 s session was stored, so the list shows one row.
        RecordListActivity list = openList(home);
        RecyclerView recycler = list.findViewById(android.R.id.list);
        assertEquals(1, recycler.getAdapter().getItemCount());

        // A second session adds a row to the open list.
        playGame(2000);
        // The third session lands while the list is open; the layout makes its new row exist to
        // check.
        layout(recycler);
        assertEquals(2, recycler.getAdapter().getItemCount());
        // Both stored sessions are in the database for GAME, not only in the adapter.
        assertEquals(2, countRows("SELECT COUNT(*) FROM records WHERE package_name = '" + GAME + "'"));
        TextView title = recycler.getChildAt(0).findViewById(android.R.id.title);
        assertEquals(GAME_LABEL, title.getText().toString());
        assertNotNull(((ImageView) recycler.getChildAt(0).findViewById(android.R.id.icon)).getDrawable());
        TextView summary = recycler.getChildAt(0).findViewById(android.R.id.summary);
        // The summary text is also the assert message, so a failure shows what was shown.
        assertTrue(summary.getText().toString(), summary.getText().toString().contains("00:0"));

        // A long press selects a row and starts the action mode; invert, then select all.
        View row = recycler.getChildAt(0);
        // DOWN, 1000 ms of looper time, then UP at the same point make a long press, since the
        // looper time passes the long-press timeout before UP arrives.
        long down = SystemClock.uptimeMillis();
        touch(recycler, MotionEvent.ACTION_DOWN, row.getLeft() + 20, row.getTop() + 20, down);
        ServiceTest.idle(1000);
        touch(recycler, MotionEvent.ACTION_UP, row.getLeft() + 20, row.getTop() + 20, down);
        ServiceTest.idle(100);
        RecordListFragment fragment = (RecordListFragment) list.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(fragment.actionMode);
        assertEquals(1, fragment.selection.selectedIds.size());
        // The selection holds item ids, not positions.
        long first = recycler.getAdapter().getItemId(0);
        long second = recycler.getAdapter().getItemId(1);
        assertTrue(fragment.selection.isSelected(first));
        // With only first selected, invert leaves only second; select all then holds both ids.
        fragment.actionMode.getMenu().performIdentifierAction(R.id.action_select_inverse, 0);
        assertFalse(fragment.selection.isSelected(first));
        assertTrue(fragment.selection.isSelected(second));
        fragment.actionMode.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        ServiceTest.idle(100);
        assertEquals(2, fragment.selection.selectedIds.size());
        // Selected rows are shown as activated.
        assertTrue(recycler.getChildAt(1).isActivated());

        // Export gets the selected ids.
        fragment.actionMode.getMenu().performIdentifierAction(R.id.action_export, 0);
        Intent export = shadowOf(list).getNextStartedActivity();
        // The extra carries one id per selected record: two here.
        assertEquals(2, export.getIntArrayExtra("rikka.fpsmonitor.h").length);

        // Delete asks first; cancel keeps the records, confirm deletes them.
        fragment.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ServiceTest.idle(200);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel must leave both records and the action mode in place, so delete can be asked
        // again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ServiceTest.idle(500);
        assertEquals(2, recycler.getAdapter().getItemCount());
        fragment.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ServiceTest.idle(200);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceTest.idle(1000);
        assertEquals(0, recycler.getAdapter().getItemCount());
        // Deleting every row ends the action mode, which clears the fragment's reference to it.
        assertNull(fragment.actionMode);
        assertEquals(0, countRows("SELECT COUNT(*) FROM records"));

        // Closing the list clears its view model, which stops listening for records.
        int listening = FpsMonitorManager.recordListeners.size();
        // commitNow removes the fragment at once; one record listener must go with its view model.
        list.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(listening - 1, FpsMonitorManager.recordListeners.size());
    }

    /** The text the record's marker draws, read from what the chart draws. */
    static String drawnText(View view) {
        // The Canvas subclass overrides all six text calls, records each string and draws no text,
        // so the result is every drawn text in order joined by '|'. The bitmap takes the view's
        // size, so the view must be laid out first: a zero width or height makes createBitmap
        // throw.
        List<String> texts = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                // Only start..end is recorded, not the whole sequence.
                texts.add(text.subSequence(start, end).toString());
            }

            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                texts.add(new String(text, index, count));
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                texts.add(text.substring(start, end));
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
                // The context range only shapes the run; the recorded text is start..end.
                texts.add(text.subSequence(start, end).toString());
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
                texts.add(new String(text, index, count));
            }
        };
        view.draw(canvas);
        return String.join("|", texts);
    }

    @Test
    public void aRecordShowsItsFiguresAndChartsAndIsDeleted() throws Exception {
        HomeActivity home = recordGame();
        // 2.5 real seconds at one sample a second gives the two or more fps samples asserted
        // below.
        playGame(2500);
        RecordListActivity list = openList(home);
        RecyclerView recycler = list.findViewById(android.R.id.list);
        layout(recycler);
        // Clicking the first row starts RecordActivity for that record.
        recycler.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        ServiceTest.idle(1500);
        RecordFragment fragment = (RecordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Read once 1500 ms of looper time has passed, so the record the screen asked the service
        // for has arrived.
        RecordData data = ((RecordViewModel) fragment.viewModel.getValue()).recordsLiveData.getValue();
        assertNotNull(data);
        assertTrue(data.fps.length >= 2);
        assertTrue(data.totalFrames > 60);
        assertEquals(GAME_LABEL, ((TextView) activity.findViewById(android.R.id.summary)).getText().toString());
        // avg_fps uses three decimals in the default locale, so the expected text is formatted the
        // same way.
        assertEquals(String.format("%.3f", data.avgFps), ((TextView) activity.findViewById(R.id.avg_fps)).getText().toString());
        assertEquals(String.valueOf(data.totalFrames), ((TextView) activity.findViewById(R.id.total_frames)).getText().toString());
        FpsChart chart = activity.findViewById(R.id.fps_chart);
        ILineDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals(data.fps.length, set.getEntryCount());
        // Chart entries follow the fps samples one to one, so entry 1 holds fps[1].
        assertEquals(data.fps[1], set.getEntryForIndex(1).getY(), 0f);
        ILineDataSet frames = ((FrameTimesChart) activity.findViewById(R.id.frame_times_chart)).getData().getDataSetByIndex(0);
        assertEquals(data.totalFrames, frames.getEntryCount());
        // frameTimes hold microseconds and the chart plots milliseconds: 16667 would be drawn as
        // 16.667.
        assertEquals(data.frameTimes[5] / 1000f, frames.getEntryForIndex(5).getY(), 0f);
        // A temperature chart shows only when its sensor was there.
        assertEquals(data.cpuTemperatures[0] < -3000f ? View.GONE : View.VISIBLE,
                activity.findViewById(R.id.cpu_temperature_chart).getVisibility());

        // Touching the chart at a value shows the marker with that value.
        layout(activity.getWindow().getDecorView());
        // Entry 1 is turned into screen pixels with the chart's own transformer, after the decor
        // view layout has given the chart its size.
        Entry entry = set.getEntryForIndex(1);
        ValueTransformer transformer = chart.getTransformer(set.getAxisDependency());
        float x = transformer.toPixelX(entry.getX());
        float y = transformer.toPixelY(entry.getY());
        long down = SystemClock.uptimeMillis();
        // A tap on that pixel shows the marker; Locale.ROOT keeps a dot as decimal separator with
        // one decimal.
        touch(chart, MotionEvent.ACTION_DOWN, x, y, down);
        touch(chart, MotionEvent.ACTION_UP, x, y, down);
        assertTrue(drawnText(chart).contains(String.format(Locale.ROOT, "FPS: %.1f", entry.getY())));

        shadowOf(activity).clickMenuItem(R.id.action_export);
        int[] exported = shadowOf(activity).getNextStartedActivity().getIntArrayExtra("rikka.fpsmonitor.h");
        // Export from the record screen puts this record's own id first.
        assertEquals(fragment.recordId, exported[0]);

        // Delete asks, removes the record and closes the screen.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ServiceTest.idle(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceTest.idle(1000);
        // The screen closes after the delete, and the list opened earlier drops the row as well.
        assertTrue(activity.isFinishing());
        assertEquals(0, countRows("SELECT COUNT(*) FROM records"));
        assertEquals(0, recycler.getAdapter().getItemCount());
    }

    /** A record FlatBuffer as the device library stores it, with the given samples. */
    static ByteBuffer record(int[] fps10, int[] frameUs, int[] cpuTemp10, int[] powerMicroW) {
        // Vectors are built before the table, as FlatBuffers needs, and each one back to front
        // because the builder writes from the end, so element 0 comes out first. The table has 13
        // slots and only 0, 1, 3 and 11 are set. Values are stored unscaled: the last test's
        // asserts read 450 back as 45 fps and 425 as 42.5.
        FlatBufferBuilder b = new FlatBufferBuilder(256);
        int fpsVec = shorts(b, fps10);
        int frameVec = shorts(b, frameUs);
        int tempVec = shorts(b, cpuTemp10);
        // Power is the one int vector: 4-byte elements with 4-byte alignment.
        b.startVector(4, powerMicroW.length, 4);
        for (int i = powerMicroW.length - 1; i >= 0; i--) b.addInt(powerMicroW[i]);
        int powerVec = b.endVector();
        b.startTable(13);
        b.addOffset(0, fpsVec, 0);
        b.addOffset(1, frameVec, 0);
        b.addOffset(3, tempVec, 0);
        b.addOffset(11, powerVec, 0);
        // finish writes the root offset; dataBuffer starts there, so its remaining() is the
        // record's size.
        b.finish(b.endTable());
        return b.dataBuffer();
    }

    static int shorts(FlatBufferBuilder b, int[] values) {
        // Each value is cut to 16 bits: 50000 is stored as -15536 and comes back as 50000 only
        // when read unsigned.
        b.startVector(2, values.length, 2);
        for (int i = values.length - 1; i >= 0; i--) b.addShort((short) values[i]);
        return b.endVector();
    }

    @Test
    public void aStoredRecordIsReadIntoRecordData() throws Exception {
        ServiceTest.startService();
        // 301 samples cycle 600, 450, 300; the first 300 hold 100 of each, averaging 450, that is
        // 45 fps.
        int[] fps = new int[301];
        for (int i = 0; i < fps.length; i++) {
            fps[i] = i % 3 == 0 ? 600 : i % 3 == 1 ? 450 : 300;
        }
        int[] frames = new int[100];
        for (int i = 0; i < frames.length; i++) {
            // 96 frames of 16.667 ms, 3 of 33.333 ms and one of 50 ms (above 32.767 ms: unsigned).
            frames[i] = i < 96 ? 16667 : i < 99 ? 33333 : 50000;
        }
        // -32768 is the lowest short and reads back as -3276.8, below the -3000 line the previous
        // test uses to hide the temperature chart.
        ByteBuffer buffer = record(fps, frames, new int[]{-32768, 425, 430}, new int[]{1_500_000, 2_500_000, 2_000_000});
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        // A stored record of version 1 (not deflated), as an earlier device library wrote it.
        ContentValues values = new ContentValues();
        values.put("package_name", GAME);
        values.put("start_time", 1_000L);
        values.put("end_time", 302_000L);
        values.put("version", 1);
        values.put("data_size", bytes.length);
        values.put("data", bytes);
        SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/adb/fpsmonitor/fpsmonitor.db", null, SQLiteDatabase.OPEN_READWRITE);
        // insert returns the new row id, which goes into the intent as the record to open.
        int id = (int) db.insert("records", null, values);
        db.close();

        // Opened as the record list opens it; the screen loads it from the service.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("rikka.fpsmonitor.b", id).putExtra("rikka.fpsmonitor.d", GAME);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        ServiceTest.idle(1500);
        RecordFragment fragment = (RecordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecordData data = ((RecordViewModel) fragment.viewModel.getValue()).recordsLiveData.getValue();
        // Without a licence the service hands out the first 300 samples only.
        assertEquals(300, data.fps.length);
        // fps[1] was stored as 450.
        assertEquals(45f, data.fps[1], 0f);
        // 100 samples each of 60, 45 and 30 average to 45.
        assertEquals(45f, data.avgFps, 1e-3f);
        assertEquals(100, data.totalFrames);
        // The maximum is the 50 ms frame, the one stored as a negative short.
        assertEquals(50f, data.maxFrameTime, 1e-3f);
        // 99 of the frames take at most 33.333 ms, 95 at most 16.667 ms.
        assertEquals(30f, data.percentile99Fps, 0.01f);
        assertEquals(60f, data.percentile95Fps, 0.01f);
        assertEquals(-3276.8f, data.cpuTemperatures[0], 1e-3f);
        assertEquals(42.5f, data.cpuTemperatures[1], 1e-3f);
        // Slots record() leaves unset come back as empty arrays, not null.
        assertEquals(0, data.cpuUsage.length);
        assertEquals(0, data.currents.length);
        // Power samples of 1.5, 2.5 and 2.0 million average 2 million, which reads back as 2000.
        assertEquals(2000f, data.avgPowerConsumption, 1e-3f);
    }
}
