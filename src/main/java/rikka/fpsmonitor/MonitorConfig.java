/*
 * Holds every setting of the monitor service, builds the first-start values, decodes a saved
 * FlatBuffer into fields, and splits the fields into the two Bundles the app receives. read loads
 * the whole stream into memory, finds the root table through the leading offset and reads each
 * field from its vtable slot. A slot the vtable lacks reads as false, 0 or an empty list, so a
 * file written without some slots still parses.
 */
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
        // Processes running as uid 0 use /data/adb, all others /data/local/tmp; this is decided
        // once, when the class loads.
        File base = Os.getuid() == 0 ? new File("/data/adb/fpsmonitor") : new File("/data/local/tmp/fpsmonitor");
        FILE = new ConfigFile(new File(base, "config"));
    }

    // Slots 1 to 5: the monitor switch, record saving and the app lists.
    public boolean overlayEnabled;
    public boolean recordsEnabled;
    public boolean includeAllGames;
    /**
     * Lists start empty rather than null, so a new config can be iterated and copied by toBundleB.
     */
    public ArrayList<String> targetPackages = new ArrayList<>();
    public ArrayList<String> ignorePackages = new ArrayList<>();
    // Compatibility mode; never saved.
    public boolean compatModeEnabled;
    // Slots 6 to 32: the overlay.
    public boolean extraTextEnabled;
    public boolean fpsEnabled;
    /**
     * A char so it can go into the Bundle with putChar; read fills it from one unsigned byte, so
     * it ranges from 0 to 255.
     */
    public char textSize;
    /**
     * read fills both paddings from unsigned 16-bit values, so they range from 0 to 65535.
     */
    public int horizontalPadding;
    public int verticalPadding;
    public int gravity;
    public boolean frameTimeEnabled;
    public boolean cpuTemperatureEnabled;
    public boolean gpuTemperatureEnabled;
    public boolean batteryTemperatureEnabled;
    public boolean skinTemperatureEnabled;
    public boolean cpuUsageEnabled;
    public int textColor;
    public boolean backgroundEnabled;
    public int backgroundColor;
    public boolean netRxEnabled;
    public boolean netTxEnabled;
    public boolean hideFromCaptures;
    public boolean voltageEnabled;
    public boolean powerEnabled;
    public boolean framePowerEnabled;
    public boolean batteryPowerEnabled;
    public boolean showItemNames;
    public boolean showOnLockScreen;
    public boolean currentEnabled;
    public boolean cpuFrequencyEnabled;

    /** The settings of a first start: monitor and record saving on, FPS and frame time shown. */
    public static MonitorConfig defaults() {
        MonitorConfig c = new MonitorConfig();
        c.overlayEnabled = true;
        c.recordsEnabled = true;
        c.extraTextEnabled = true;
        c.fpsEnabled = true;
        c.frameTimeEnabled = true;
        c.backgroundEnabled = true;
        c.hideFromCaptures = true;
        c.showOnLockScreen = true;
        c.textSize = 12;
        c.horizontalPadding = 8;
        c.verticalPadding = 8;
        c.gravity = Gravity.TOP | Gravity.RIGHT;
        // ARGB values: opaque white text on a black background with alpha 0x80, roughly half
        // transparent.
        c.textColor = 0xFFFFFFFF;
        c.backgroundColor = 0x80000000;
        return c;
    }

    public static MonitorConfig read(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Stops when read returns 0 or -1; the stream is not closed here, so the caller keeps
        // ownership of it.
        while ((n = stream.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // FlatBuffers data is little-endian, and the first int at the buffer's position is the
        // root table's offset from that position.
        ByteBuffer bb = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        DefaultConfig t = new DefaultConfig();
        t.init(bb.getInt(bb.position()) + bb.position(), bb);
        MonitorConfig c = new MonitorConfig();
        c.overlayEnabled = bool(t, 1);
        c.recordsEnabled = bool(t, 2);
        c.includeAllGames = bool(t, 3);
        c.targetPackages = strings(t, 4);
        c.ignorePackages = strings(t, 5);
        c.extraTextEnabled = bool(t, 6);
        c.fpsEnabled = bool(t, 8);
        // Slot 9 holds a single byte and slots 10 and 11 hold shorts, so they are read inline
        // rather than through integer. The masks undo sign extension: a stored byte 0xC8 gives
        // 200, not -56.
        int o = t.getSlotOffset(4 + 2 * 9);
        c.textSize = (char) (o != 0 ? bb.get(t.tableOffset + o) & 0xFF : 0);
        o = t.getSlotOffset(4 + 2 * 10);
        c.horizontalPadding = o != 0 ? bb.getShort(t.tableOffset + o) & 0xFFFF : 0;
        o = t.getSlotOffset(4 + 2 * 11);
        c.verticalPadding = o != 0 ? bb.getShort(t.tableOffset + o) & 0xFFFF : 0;
        c.gravity = integer(t, 12);
        c.frameTimeEnabled = bool(t, 13);
        c.cpuTemperatureEnabled = bool(t, 14);
        c.gpuTemperatureEnabled = bool(t, 15);
        c.batteryTemperatureEnabled = bool(t, 16);
        c.skinTemperatureEnabled = bool(t, 17);
        c.cpuUsageEnabled = bool(t, 18);
        c.textColor = integer(t, 19);
        c.backgroundEnabled = bool(t, 20);
        c.backgroundColor = integer(t, 21);
        c.netRxEnabled = bool(t, 22);
        c.netTxEnabled = bool(t, 23);
        c.hideFromCaptures = bool(t, 24);
        c.voltageEnabled = bool(t, 25);
        c.powerEnabled = bool(t, 26);
        c.framePowerEnabled = bool(t, 27);
        c.batteryPowerEnabled = bool(t, 28);
        c.showItemNames = bool(t, 29);
        c.showOnLockScreen = bool(t, 30);
        c.currentEnabled = bool(t, 31);
        c.cpuFrequencyEnabled = bool(t, 32);
        return c;
    }

    /**
     * The vtable starts with two 16-bit header fields, so slot n is found at byte 4 + 2n; for
     * example, slot 13 is at byte 30. An entry of 0 means the field is absent, which reads as
     * false.
     */
    private static boolean bool(FlatTable t, int slot) {
        int o = t.getSlotOffset(4 + 2 * slot);
        return o != 0 && t.buffer.get(t.tableOffset + o) != 0;
    }

    /**
     * Absent slots read as 0; present ones are read as a signed 4-byte int, so colors keep their
     * alpha bits.
     */
    private static int integer(FlatTable t, int slot) {
        int o = t.getSlotOffset(4 + 2 * slot);
        return o != 0 ? t.buffer.getInt(t.tableOffset + o) : 0;
    }

    /**
     * The field holds a relative offset to a vector: a 4-byte length, then one 4-byte offset per
     * element. Each element offset is relative to its own position and points at a length-prefixed
     * UTF-8 string.
     */
    private static ArrayList<String> strings(FlatTable t, int slot) {
        ArrayList<String> list = new ArrayList<>();
        int o = t.getSlotOffset(4 + 2 * slot);
        if (o == 0) {
            return list;
        }
        ByteBuffer bb = t.buffer;
        int vector = t.tableOffset + o;
        // The stored offset counts from the field's own position, not from the table's.
        vector += bb.getInt(vector);
        int length = bb.getInt(vector);
        for (int i = 0; i < length; i++) {
            int element = vector + 4 + 4 * i;
            int string = element + bb.getInt(element);
            // Decodes the bytes after the string's 4-byte length prefix.
            list.add(Utf8.getDefault().decodeUtf8(bb, string + 4, bb.getInt(string)));
        }
        return list;
    }

    /** The overlay settings as the app reads them (FpsCallback.applyConfig). */
    public Bundle toBundleA() {
        // Includes compatModeEnabled, which the file never holds, so the app sees this object's
        // in-memory value.
        Bundle b = new Bundle();
        b.putBoolean("a", overlayEnabled);
        b.putBoolean("b", extraTextEnabled);
        b.putBoolean("a19", compatModeEnabled);
        b.putBoolean("d", fpsEnabled);
        b.putChar("e", textSize);
        b.putInt("f", horizontalPadding);
        b.putInt("g", verticalPadding);
        b.putInt("a1", gravity);
        b.putBoolean("a2", frameTimeEnabled);
        b.putBoolean("a3", cpuTemperatureEnabled);
        b.putBoolean("a4", gpuTemperatureEnabled);
        b.putBoolean("a5", batteryTemperatureEnabled);
        b.putBoolean("a6", skinTemperatureEnabled);
        b.putBoolean("a7", cpuUsageEnabled);
        b.putInt("a8", textColor);
        b.putBoolean("a9", backgroundEnabled);
        b.putInt("a10", backgroundColor);
        b.putBoolean("a11", netRxEnabled);
        b.putBoolean("a12", netTxEnabled);
        b.putBoolean("a13", hideFromCaptures);
        b.putBoolean("a14", voltageEnabled);
        b.putBoolean("a15", powerEnabled);
        b.putBoolean("a16", framePowerEnabled);
        b.putBoolean("a17", batteryPowerEnabled);
        b.putBoolean("a18", showOnLockScreen);
        b.putBoolean("c", currentEnabled);
        b.putBoolean("a20", cpuFrequencyEnabled);
        return b;
    }

    /** Record saving and the app lists (FpsCallback.applyFilterState). */
    public Bundle toBundleB() {
        Bundle b = new Bundle();
        b.putBoolean("a", recordsEnabled);
        b.putBoolean("b", includeAllGames);
        // The lists are copied, so later changes to this config's lists do not alter a Bundle
        // already built.
        b.putStringArrayList("c", new ArrayList<>(targetPackages));
        b.putStringArrayList("d", new ArrayList<>(ignorePackages));
        return b;
    }
}
