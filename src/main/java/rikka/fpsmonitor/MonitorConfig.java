package rikka.fpsmonitor;

import android.os.Bundle;
import android.system.Os;
import android.view.Gravity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import com.google.flatbuffers.Utf8;

/**
 * The monitor service's settings, saved as a FlatBuffer of 33 slots (FpsMonitorService's save task
 * writes it; read parses it). Booleans are stored only when true, numbers only when not 0.
 */
public final class MonitorConfig {

    public static final ConfigFile FILE;

    static {
        File base = Os.getuid() == 0 ? new File("/data/adb/fpsmonitor") : new File("/data/local/tmp/fpsmonitor");
        FILE = new ConfigFile(new File(base, "config"));
    }

    // Slots 1 to 5: the monitor switch, record saving and the app lists.
    public boolean overlayAllowed;
    public boolean displayEnabled;
    public boolean forceEnabled;
    public ArrayList<String> targetPackages = new ArrayList<>();
    public ArrayList<String> ignorePackages = new ArrayList<>();
    // Compatibility mode; never saved.
    public boolean debugEnabled;
    // Slots 6 to 32: the overlay.
    public boolean monitorEnabled;
    public boolean overlayVisible;
    public char opacity;
    public int overlayCorner;
    public int logLevel;
    public int updateInterval;
    public boolean logEnabled;
    public boolean showGraph;
    public boolean temperatureEnabled;
    public boolean alwaysOnTop;
    public boolean jankEnabled;
    public boolean frameTimeEnabled;
    public int sampleRate;
    public boolean showFps;
    public int displayMode;
    public boolean netRxEnabled;
    public boolean netTxEnabled;
    public boolean vsyncEnabled;
    public boolean notificationEnabled;
    public boolean darkTheme;
    public boolean touchEnabled;
    public boolean gpuEnabled;
    public boolean recording;
    public boolean batteryEnabled;
    public boolean landscapeMode;
    public boolean cpuEnabled;

    /** The settings of a first start: monitor and record saving on, FPS and frame time shown. */
    public static MonitorConfig defaults() {
        MonitorConfig c = new MonitorConfig();
        c.overlayAllowed = true;
        c.displayEnabled = true;
        c.monitorEnabled = true;
        c.overlayVisible = true;
        c.logEnabled = true;
        c.showFps = true;
        c.vsyncEnabled = true;
        c.batteryEnabled = true;
        c.opacity = 12;
        c.overlayCorner = 8;
        c.logLevel = 8;
        c.updateInterval = Gravity.TOP | Gravity.RIGHT;
        c.sampleRate = 0xFFFFFFFF;
        c.displayMode = 0x80000000;
        return c;
    }

    public static MonitorConfig read(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = stream.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        ByteBuffer bb = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        DefaultConfig t = new DefaultConfig();
        t.init(bb.getInt(bb.position()) + bb.position(), bb);
        MonitorConfig c = new MonitorConfig();
        c.overlayAllowed = bool(t, 1);
        c.displayEnabled = bool(t, 2);
        c.forceEnabled = bool(t, 3);
        c.targetPackages = strings(t, 4);
        c.ignorePackages = strings(t, 5);
        c.monitorEnabled = bool(t, 6);
        c.overlayVisible = bool(t, 8);
        int o = t.getSlotOffset(4 + 2 * 9);
        c.opacity = (char) (o != 0 ? bb.get(t.tableOffset + o) & 0xFF : 0);
        o = t.getSlotOffset(4 + 2 * 10);
        c.overlayCorner = o != 0 ? bb.getShort(t.tableOffset + o) & 0xFFFF : 0;
        o = t.getSlotOffset(4 + 2 * 11);
        c.logLevel = o != 0 ? bb.getShort(t.tableOffset + o) & 0xFFFF : 0;
        c.updateInterval = integer(t, 12);
        c.logEnabled = bool(t, 13);
        c.showGraph = bool(t, 14);
        c.temperatureEnabled = bool(t, 15);
        c.alwaysOnTop = bool(t, 16);
        c.jankEnabled = bool(t, 17);
        c.frameTimeEnabled = bool(t, 18);
        c.sampleRate = integer(t, 19);
        c.showFps = bool(t, 20);
        c.displayMode = integer(t, 21);
        c.netRxEnabled = bool(t, 22);
        c.netTxEnabled = bool(t, 23);
        c.vsyncEnabled = bool(t, 24);
        c.notificationEnabled = bool(t, 25);
        c.darkTheme = bool(t, 26);
        c.touchEnabled = bool(t, 27);
        c.gpuEnabled = bool(t, 28);
        c.recording = bool(t, 29);
        c.batteryEnabled = bool(t, 30);
        c.landscapeMode = bool(t, 31);
        c.cpuEnabled = bool(t, 32);
        return c;
    }

    private static boolean bool(FlatTable t, int slot) {
        int o = t.getSlotOffset(4 + 2 * slot);
        return o != 0 && t.buffer.get(t.tableOffset + o) != 0;
    }

    private static int integer(FlatTable t, int slot) {
        int o = t.getSlotOffset(4 + 2 * slot);
        return o != 0 ? t.buffer.getInt(t.tableOffset + o) : 0;
    }

    private static ArrayList<String> strings(FlatTable t, int slot) {
        ArrayList<String> list = new ArrayList<>();
        int o = t.getSlotOffset(4 + 2 * slot);
        if (o == 0) {
            return list;
        }
        ByteBuffer bb = t.buffer;
        int vector = t.tableOffset + o;
        vector += bb.getInt(vector);
        int length = bb.getInt(vector);
        for (int i = 0; i < length; i++) {
            int element = vector + 4 + 4 * i;
            int string = element + bb.getInt(element);
            list.add(Utf8.getDefault().decodeUtf8(bb, string + 4, bb.getInt(string)));
        }
        return list;
    }

    /** The overlay settings as the app reads them (FpsCallback.applyConfig). */
    public Bundle toBundleA() {
        Bundle b = new Bundle();
        b.putBoolean("a", overlayAllowed);
        b.putBoolean("b", monitorEnabled);
        b.putBoolean("a19", debugEnabled);
        b.putBoolean("d", overlayVisible);
        b.putChar("e", opacity);
        b.putInt("f", overlayCorner);
        b.putInt("g", logLevel);
        b.putInt("a1", updateInterval);
        b.putBoolean("a2", logEnabled);
        b.putBoolean("a3", showGraph);
        b.putBoolean("a4", temperatureEnabled);
        b.putBoolean("a5", alwaysOnTop);
        b.putBoolean("a6", jankEnabled);
        b.putBoolean("a7", frameTimeEnabled);
        b.putInt("a8", sampleRate);
        b.putBoolean("a9", showFps);
        b.putInt("a10", displayMode);
        b.putBoolean("a11", netRxEnabled);
        b.putBoolean("a12", netTxEnabled);
        b.putBoolean("a13", vsyncEnabled);
        b.putBoolean("a14", notificationEnabled);
        b.putBoolean("a15", darkTheme);
        b.putBoolean("a16", touchEnabled);
        b.putBoolean("a17", gpuEnabled);
        b.putBoolean("a18", batteryEnabled);
        b.putBoolean("c", landscapeMode);
        b.putBoolean("a20", cpuEnabled);
        return b;
    }

    /** Record saving and the app lists (FpsCallback.applyFilterState). */
    public Bundle toBundleB() {
        Bundle b = new Bundle();
        b.putBoolean("a", displayEnabled);
        b.putBoolean("b", forceEnabled);
        b.putStringArrayList("c", new ArrayList<>(targetPackages));
        b.putStringArrayList("d", new ArrayList<>(ignorePackages));
        return b;
    }
}
