/*
 * Drives the record export screen end to end under Robolectric. Records come either from games
 * played through the running service or from a built record handed straight to the service's
 * record handler. ExportRecordsActivity is then opened with their ids and writes one zip, either
 * into the fake media store's Documents folder or into a document returned by a faked picker. Each
 * test reads the zip back through the content resolver and compares each record's two CSV entries,
 * data and frametimes, with the record's samples. The background export is awaited by polling the
 * snackbar or error view in real time, and the service is stopped after each test.
 */
package rikka.fpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SharedMemory;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.ObjIntConsumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rikka.fpsmonitor.component.export.ExportRecordsActivity;
import rikka.fpsmonitor.component.home.HomeActivity;
import rikka.fpsmonitor.component.recordlist.RecordListActivity;
import rikka.fpsmonitor.stubs.FpsDevice;
import rikka.fpsmonitor.stubs.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    @Rule
    public final ExternalResource device = ServiceTest.device();

    /**
     * Application resolver, set in mediaProvider before each test; the media-store queries and
     * readZip go through it.
     */
    private ContentResolver resolver;
    /**
     * Home screen of a test that started the service, or null if none did; stopService uses it to
     * stop the service afterwards.
     */
    private HomeActivity home;

    @BeforeClass
    public static void server() throws Exception {
        LicenceServer.install();
    }

    @Before
    public void mediaProvider() {
        // The media provider of this host (Robolectric's), behind MediaStore.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @After
    public void stopService() throws InterruptedException {
        // Skipped when no home screen was opened or the test already disconnected the service, as
        // the lost-service test does; otherwise stopping and idling leaves the next test without a
        // connected service.
        if (home != null && FpsMonitorManager.connected) {
            home.findViewById(R.id.stop_button).performClick();
            ServiceTest.idle(1000);
        }
    }

    @Test
    public void twoRecordsFromTheListGoToDocumentsWithTheirOwnRows() throws Exception {
        // Each playGame call is expected to leave one record, so select-all later yields exactly
        // two ids.
        home = RecordsTest.recordGame();
        RecordsTest.playGame(2500);
        RecordsTest.playGame(2500);
        RecordListActivity list = RecordsTest.openList(home);
        RecordListFragment fragment = (RecordListFragment) list.getSupportFragmentManager().getFragments().get(0);
        RecyclerView recycler = list.findViewById(android.R.id.list);
        RecordsTest.layout(recycler);
        View row = recycler.getChildAt(0);
        // Down and up share one event time, but the looper is idled 800 ms between them; that
        // counts as a long press on the first row and opens the fragment's action mode used below.
        long now = SystemClock.uptimeMillis();
        RecordsTest.touch(recycler, MotionEvent.ACTION_DOWN, 100, row.getTop() + 20, now);
        ServiceTest.idle(800);
        RecordsTest.touch(recycler, MotionEvent.ACTION_UP, 100, row.getTop() + 20, now);
        fragment.actionMode.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        fragment.actionMode.getMenu().performIdentifierAction(R.id.action_export, 0);
        // Export starts ExportRecordsActivity with the selected ids as an int array under
        // "rikka.fpsmonitor.h"; the screen is then built from that very intent.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(2, intent.getIntArrayExtra("rikka.fpsmonitor.h").length);
        ExportRecordsActivity activity = Robolectric.buildActivity(ExportRecordsActivity.class, intent).setup().get();
        ServiceTest.idle(1000);

        // The snackbar appears only after writing has finished, so waiting for it marks the end of
        // the background work.
        activity.findViewById(R.id.export_to_phone).performClick();
        awaitSnackbar(activity);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.export_buttons_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.export_progress_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.export_error_container).getVisibility());
        // All files of the primary external volume; exactly one row must exist, so both records
        // went into a single zip.
        Uri files = MediaStore.Files.getContentUri("external_primary");
        Map<String, String> zip;
        try (Cursor c = resolver.query(files, new String[]{"_id", "_display_name", "relative_path", "is_pending"},
                null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // Complete, in the Documents folder the screen names, under the name the snackbar shows.
            String folder = c.getString(2).replaceAll("/$", "");
            assertTrue(folder.startsWith("Documents/"));
            assertTrue(((TextView) activity.findViewById(R.id.export_to_phone_path)).getText().toString().endsWith(folder));
            // is_pending 0 means the media store item was published, not left pending.
            assertEquals(0, c.getInt(3));
            assertEquals(activity.getString(R.string.export_has_been_saved_to, c.getString(1)), snackbarText(activity));
            zip = readZip(ContentUris.withAppendedId(files, c.getLong(0)));
        }
        // Two records, two entries each: data and frametimes.
        assertEquals(4, zip.size());
        for (int id : intent.getIntArrayExtra("rikka.fpsmonitor.h")) {
            assertRowsOfRecord(id, zip);
        }
    }

    /** The record's two entries hold a header and one line per sample, with the record's values. */
    private static void assertRowsOfRecord(int id, Map<String, String> zip) throws Exception {
        // The service's shared memory for this id holds the record as a ProfileTable flat buffer,
        // read here as the reference values.
        SharedMemory memory = FpsMonitorManager.service.getSharedMemory(id);
        ProfileTable record = ProfileTable.getRoot(memory.mapReadOnly());
        String[] data = entry(zip, id, "data").split("\n");
        // One header line plus one line per fps sample; split drops the trailing empty string
        // after the last newline, so the counts match.
        assertEquals(record.fpsLength() + 1, data.length);
        assertTrue(data[0].startsWith("Seconds, FPS, CPU Usage (%),"));
        for (int i = 0; i < record.fpsLength(); i++) {
            // Each row starts with its 1-based second and the fps stored in tenths, e.g. 598
            // becomes "59.8".
            assertTrue(data[i + 1].startsWith((i + 1) + ", "
                    + String.format(Locale.ROOT, "%.1f", record.fps(i).value() / 10f) + ", "));
        }
        StringBuilder frames = new StringBuilder("Frame #, Frametime (ms)\n");
        for (int i = 0; i < record.frametimesLength(); i++) {
            BufferCursor t = record.frametime(i);
            frames.append(i + 1).append(", ").append(String.format(Locale.ROOT, "%.2f",
                    (t.buffer.getShort(t.offset) & 0xFFFF) / 1000f)).append("\n");
        }
        // The whole entry is compared exactly, trailing newline included.
        assertEquals(frames.toString(), entry(zip, id, "frametimes"));
        memory.close();
    }

    /** The one entry of the record with the given id and kind (data or frametimes). */
    private static String entry(Map<String, String> zip, int id, String kind) {
        String found = null;
        for (Map.Entry<String, String> e : zip.entrySet()) {
            // The leading underscore keeps id 1 from matching a name ending in "_11_data.csv"; the
            // null check fails the test on a second match.
            if (e.getKey().endsWith("_" + id + "_" + kind + ".csv")) {
                assertEquals(null, found);
                found = e.getValue();
            }
        }
        assertNotNull(found);
        return found;
    }

    @Test
    public void pickedDocumentGetsTheCsvOfEachSampleAndACancelledPickerWritesNothing() throws Exception {
        home = ServiceTest.startService();
        // The racer record has two samples and three frame times, with core and battery readings;
        // the puzzle record has one sample and no readings, so it takes the blank-cell path.
        int racer = storeRecord("com.example.racer", new int[]{598, 1200}, new int[]{16667, 16666, 33333}, true);
        int puzzle = storeRecord("com.example.puzzle", new int[]{300}, new int[]{33333}, false);
        ExportRecordsActivity activity = openExport(racer, puzzle);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.export_to_saf).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // A cancelled picker must leave the screen idle: no progress shown and no snackbar.
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        ServiceTest.idle(500);
        assertEquals(View.GONE, activity.findViewById(R.id.export_progress_container).getVisibility());
        assertEquals(null, snackbarText(activity));

        activity.findViewById(R.id.export_to_saf).performClick();
        picker = shadow.getNextStartedActivityForResult();
        // The picker creates the document under the name the screen proposes.
        String name = picker.intent.getStringExtra(Intent.EXTRA_TITLE);
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("mime_type", "application/zip");
        // Inserting into the fake downloads collection gives a real content uri, which the export
        // writes and readZip reads back.
        Uri document = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
        awaitSnackbar(activity);

        assertEquals(activity.getString(R.string.export_has_been_saved_to, name), snackbarText(activity));
        Map<String, String> zip = readZip(document);
        assertEquals(4, zip.size());
        // The racer's first row worked through: fps 598 gives 59.8, CPU 457 gives 45, 1804800 kHz
        // gives 1804 MHz, -500000 µA gives -500 mA, 500000 × 3850 / 1000 = 1925000 µW gives 1925
        // mW, and frame power 1925 / 59.8 ≈ 32.2 gives 32; at 120 fps it is 16.
        String columns = "CPU Temperature (°C), GPU Temperature (°C), Battery Temperature (°C), Device Skin Temperature (°C),"
                + " Battery Current (mA), Battery Voltage (mV), Power (mW), Frame Power (mW)\n";
        // Tenths become one decimal, kHz MHz, µA mA, µW mW (truncated); frame power is power / fps.
        assertEquals("Seconds, FPS, CPU Usage (%), CPU #0 Freq (MHz), CPU #1 Freq (MHz)," + columns
                        + "1, 59.8, 45, 1804, 998, 41.5, 38.0, 30.2, 33.3, -500, 3850, 1925, 32\n"
                        + "2, 120.0, 45, 1804, 998, 41.5, 38.0, 30.2, 33.3, -500, 3850, 1925, 16\n",
                entry(zip, racer, "data"));
        // 16667 µs gives 16.67 ms, 16666 also rounds to 16.67, and 33333 gives 33.33.
        assertEquals("Frame #, Frametime (ms)\n1, 16.67\n2, 16.67\n3, 33.33\n", entry(zip, racer, "frametimes"));
        // No core frequencies: no core columns; no battery readings: blank cells.
        assertEquals("Seconds, FPS, CPU Usage (%)," + columns + "1, 30.0, 45, 41.5, 38.0, 30.2, 33.3, , , , \n",
                entry(zip, puzzle, "data"));
        // The puzzle's single 33333 µs frame time gives 33.33 ms.
        assertEquals("Frame #, Frametime (ms)\n1, 33.33\n", entry(zip, puzzle, "frametimes"));
    }

    @Test
    public void aLostServiceShowsTheErrorAndWithoutItNothingIsOffered() throws Exception {
        home = ServiceTest.startService();
        int id = storeRecord("com.example.racer", new int[]{598}, new int[]{16667}, true);
        // The screen is opened while the service is up, and the service is stopped only
        // afterwards, before export is pressed.
        ExportRecordsActivity activity = openExport(id);
        home.findViewById(R.id.stop_button).performClick();
        ServiceTest.idle(1000);
        assertFalse(FpsMonitorManager.connected);

        // Export is still clickable after the loss; instead of a snackbar, the exception trace
        // from ExportRecordsViewModel.writeRecord is shown in the error container.
        activity.findViewById(R.id.export_to_phone).performClick();
        View error = activity.findViewById(R.id.export_error_container);
        await(() -> error.getVisibility() == View.VISIBLE);
        String trace = ((TextView) activity.findViewById(R.id.export_error)).getText().toString();
        assertTrue(trace, trace.startsWith("java.lang.NullPointerException"));
        assertTrue(trace, trace.contains("ExportRecordsViewModel.writeRecord"));
        // After the error the buttons are offered again and the progress is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.export_buttons_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.export_progress_container).getVisibility());

        // Opened while no service is connected, the screen finds no record to export.
        ExportRecordsActivity later = openExport(id);
        assertFalse(later.findViewById(R.id.export_to_phone).isEnabled());
        assertFalse(later.findViewById(R.id.export_to_saf).isEnabled());
    }

    /**
     * Stores a record the way the service's slot-4 handler receives one from the native stand-in:
     * a session built by FpsDevice's own record builder, one sample per fps value (CPU usage 45.7%,
     * temperatures 41.5/38/30.2/33.3 °C; with readings also cores at 1804.8 and 998 MHz and
     * -500 mA at 3850 mV, without them neither).
     */
    private static int storeRecord(String pkg, int[] fps10, int[] frameTimesUs, boolean readings) throws Exception {
        // Session is nested in FpsDevice, so it is reached by reflection through its binary name
        // with "$".
        Class<?> sessionClass = Class.forName(FpsDevice.class.getName() + "$Session");
        Constructor<?> ctor = sessionClass.getDeclaredConstructor(String.class, long.class);
        ctor.setAccessible(true);
        long start = System.currentTimeMillis();
        Object session = ctor.newInstance(pkg, start);
        Method add = sessionClass.getDeclaredMethod("add", int.class, int.class, int.class, int.class, int.class,
                int.class, long[].class, long.class, long.class, long.class);
        add.setAccessible(true);
        for (int fps : fps10) {
            // Without readings, current and voltage are Integer.MIN_VALUE, core frequencies null
            // and power 0, which the export shows as blank cells and no core columns; with them,
            // power is 500000 × 3850 / 1000 = 1925000.
            add.invoke(session, fps, 457, 415, 380, 302, 333, readings ? new long[]{1804800, 998000} : null,
                    readings ? -500_000L : Integer.MIN_VALUE, readings ? 3850L : Integer.MIN_VALUE,
                    readings ? 500_000L * 3850L / 1000L : 0L);
        }
        Field frameTimes = sessionClass.getDeclaredField("frameTimes");
        frameTimes.setAccessible(true);
        for (int us : frameTimesUs) {
            ((List<Integer>) frameTimes.get(session)).add(us);
        }
        Method build = sessionClass.getDeclaredMethod("toFlatBuffer", boolean.class);
        build.setAccessible(true);
        // toFlatBuffer(true) gives the serialised record that the handler below receives as the
        // fourth array element.
        ByteBuffer blob = (ByteBuffer) build.invoke(session, true);

        FpsMonitorService service = (FpsMonitorService) FpsMonitorManager.service;
        Field slots = FpsMonitorService.class.getDeclaredField("arguments");
        slots.setAccessible(true);
        // Slot 4 of the service's arguments array is the handler, fed {package, start, end, blob}
        // and the record version; end is start plus one second per sample, e.g. 2000 ms later for
        // two samples.
        ObjIntConsumer<Object[]> onRecord = (ObjIntConsumer<Object[]>) ((Object[]) slots.get(service))[4];
        onRecord.accept(new Object[]{pkg, start, start + fps10.length * 1000L, blob}, FpsDevice.RECORD_VERSION);
        int id = -1;
        // The highest id the service lists after storing is taken as the new record's; -1 is
        // returned if the list is empty.
        for (RecordInfo info : service.getRecords().records) {
            id = Math.max(id, info.id);
        }
        return id;
    }

    private static ExportRecordsActivity openExport(int... ids) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportRecordsActivity.class);
        intent.putExtra("rikka.fpsmonitor.h", ids);
        // The 1000 ms idle lets the screen's setup work settle before the test clicks anything.
        ExportRecordsActivity activity = Robolectric.buildActivity(ExportRecordsActivity.class, intent).setup().get();
        ServiceTest.idle(1000);
        return activity;
    }

    /** The export runs on a background thread in real time: up to about 6 s of it. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round idles the looper 100 ms and sleeps 50 ms of wall time so the background
        // thread can progress; the final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ServiceTest.idle(100);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void awaitSnackbar(Activity activity) throws InterruptedException {
        await(() -> snackbarText(activity) != null);
    }

    private static String snackbarText(Activity activity) {
        // The snackbar text view is looked up in the activity's decor view; null means no snackbar
        // has been shown.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private Map<String, String> readZip(Uri uri) throws Exception {
        // Entry name to UTF-8 text; a repeated name would keep only the last entry's text.
        Map<String, String> entries = new HashMap<>();
        try (InputStream in = resolver.openInputStream(uri); ZipInputStream zip = new ZipInputStream(in)) {
            assertNotNull(in);
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                zip.transferTo(out);
                entries.put(entry.getName(), out.toString(StandardCharsets.UTF_8));
            }
        }
        return entries;
    }
}
