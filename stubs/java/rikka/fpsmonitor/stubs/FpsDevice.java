/*
 * Stand-in for the device library libfpsmonitor (SurfaceFlinger frame timing, CPU, GPU, thermal),
 * which does not exist on this host. stubs/native/fpsmonitor.c hands the two JNI methods of
 * FpsMonitorService (getArguments, setArguments) to the static methods here, loaded through the
 * service's own class loader.
 *
 * Frames come from a display this stand-in states: it refreshes at REFRESH_RATE Hz on the real
 * monotonic clock, and a frame is presented at the first vsync after the frame thread is ready
 * again, so a late thread shows up as a long frame, as on a device. CPU usage comes from the
 * machine's /proc/stat, core frequencies from cpufreq and temperatures from /sys/class/thermal
 * where those exist; the battery values are the ones FpsMonitorService writes into the 24-byte
 * buffer. A value that cannot be read is reported with the marker the app treats as absent.
 *
 * The trial stays in force: TRIAL_MS after the service hands over its slots, every frame reports
 * fps -1 (the overlay then shows its trial-ended text) and recording stops. Licence data sent with
 * code 2 is ignored: this stand-in holds no key to verify it, so it never unlocks anything.
 */
package rikka.fpsmonitor.stubs;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.ObjIntConsumer;

public final class FpsDevice implements Runnable {

    /** Refresh rate of the display this stand-in states. */
    public static final int REFRESH_RATE = 60;
    /** Time from setArguments(4) after which the trial has ended (the service uses 301 s too). */
    public static final long TRIAL_MS = 301_000L;
    /** Format version of the record handed to slot 4; 2 and up are stored deflated. */
    public static final int RECORD_VERSION = 2;
    /** Marker for a value ×10 (temperature, usage) that cannot be read: -3276.8 after /10. */
    public static final int UNKNOWN = Short.MIN_VALUE;

    static final long VSYNC_NS = 1_000_000_000L / REFRESH_RATE;
    static final long TICK_NS = 1_000_000_000L;
    static final String PROC_STAT = "/proc/stat";
    static final String THERMAL = "/sys/class/thermal";
    static final String CPU = "/sys/devices/system/cpu/cpu";

    private static final Map<Object, FpsDevice> DEVICES = new WeakHashMap<>();

    /** JNI: FpsMonitorService.getArguments(int). Code 0 gives the 24-byte battery buffer. */
    public static Object[] getArguments(Object owner, int code) {
        FpsDevice device = device(owner);
        if (code == 0) {
            return new Object[]{device.buffer};
        }
        return null;
    }

    /** JNI: FpsMonitorService.setArguments(int, Object[]). */
    public static void setArguments(Object owner, int code, Object[] args) {
        device(owner).set(code, args);
    }

    private static FpsDevice device(Object owner) {
        synchronized (DEVICES) {
            return DEVICES.computeIfAbsent(owner, o -> new FpsDevice());
        }
    }

    // Java writes current (µA), voltage (mV) and temperature (tenths °C) as little-endian longs at
    // 0, 8 and 16; Integer.MIN_VALUE is unknown, which is also what the buffer holds until then.
    private final ByteBuffer buffer = ByteBuffer.allocateDirect(24);
    private final ByteBuffer battery = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);

    private final int cores = countCores();
    private final boolean hasProcStat = new File(PROC_STAT).canRead();
    private final List<File> cpuZones = new ArrayList<>();
    private final List<File> gpuZones = new ArrayList<>();
    private final List<File> skinZones = new ArrayList<>();

    // The service's slot array, held weakly so that the frame thread ends with the service.
    private WeakReference<Object[]> slots = new WeakReference<>(null);
    private long trialStartNs;
    private boolean sampling;
    private String topPackage;
    private String topActivity;
    private boolean recordTop;
    private Session session;
    private final List<Session> finished = new ArrayList<>();

    // Frame thread state
    private long nextVsyncNs;
    private long lastPresentNs;
    private long windowStartNs;
    private int windowFrames;
    private long[] lastCpu;

    private FpsDevice() {
        battery.putLong(0, Integer.MIN_VALUE);
        battery.putLong(8, Integer.MIN_VALUE);
        battery.putLong(16, Integer.MIN_VALUE);
        File[] zones = new File(THERMAL).listFiles((dir, name) -> name.startsWith("thermal_zone"));
        if (zones != null) {
            for (File zone : zones) {
                String type = readLine(new File(zone, "type"));
                if (type == null) continue;
                type = type.toLowerCase(Locale.ROOT);
                File temp = new File(zone, "temp");
                if (type.contains("gpu")) {
                    gpuZones.add(temp);
                } else if (type.contains("cpu") || type.contains("x86_pkg") || type.contains("soc")) {
                    cpuZones.add(temp);
                } else if (type.contains("skin") || type.contains("quiet_therm")) {
                    skinZones.add(temp);
                }
            }
        }
    }

    private void set(int code, Object[] args) {
        synchronized (this) {
            switch (code) {
                case 4:
                    // The slots: 0 frame handler, 4 record handler, 12 battery refresh.
                    boolean start = slots.get() == null;
                    slots = new WeakReference<>(args);
                    if (start) {
                        // The trial clock starts once per service and is never set back.
                        trialStartNs = System.nanoTime();
                        Thread thread = new Thread(this, "fpsmonitor-device");
                        thread.setDaemon(true);
                        thread.start();
                    }
                    break;
                case 0: {
                    // Foreground task: 1 task id, 2 package, 3 activity, 6 record this app.
                    String pkg = (String) args[2];
                    boolean record = Boolean.TRUE.equals(args[6]);
                    topActivity = (String) args[3];
                    if (!pkg.equals(topPackage) || record != recordTop) {
                        endSession();
                        topPackage = pkg;
                        recordTop = record;
                        beginSession();
                    }
                    break;
                }
                case 1: {
                    // Sampling on or off.
                    boolean on = Boolean.TRUE.equals(args[5]);
                    if (on != sampling) {
                        sampling = on;
                        if (on) {
                            long now = System.nanoTime();
                            nextVsyncNs = now;
                            lastPresentNs = 0;
                            startWindow(now);
                            lastCpu = readCpuTimes();
                            beginSession();
                        } else {
                            endSession();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            notifyAll();
        }
    }

    private boolean trialEnded() {
        return System.nanoTime() - trialStartNs > TRIAL_MS * 1_000_000L;
    }

    private void beginSession() {
        if (session == null && sampling && recordTop && topPackage != null && !trialEnded()) {
            session = new Session(topPackage, System.currentTimeMillis());
        }
    }

    private void endSession() {
        if (session != null) {
            session.end = System.currentTimeMillis();
            if (!session.fps.isEmpty()) {
                finished.add(session);
            }
            session = null;
        }
    }

    /** The frame thread: presents frames at vsync while sampling, and once a second samples. */
    @Override
    public void run() {
        try {
            while (step()) {
                // next frame
            }
        } catch (InterruptedException ignored) {
        }
    }

    private boolean step() throws InterruptedException {
        List<Session> done;
        synchronized (this) {
            while (!sampling && finished.isEmpty()) {
                if (slots.get() == null) return false;
                wait(1000);
            }
            done = new ArrayList<>(finished);
            finished.clear();
        }
        for (Session s : done) {
            deliver(s);
        }
        if (done.isEmpty()) {
            frame();
        }
        return slots.get() != null;
    }

    private void frame() throws InterruptedException {
        long wake;
        synchronized (this) {
            if (!sampling) return;
            wake = nextVsyncNs;
        }
        long wait = wake - System.nanoTime();
        if (wait > 0) {
            Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        long now = System.nanoTime();
        long present;
        synchronized (this) {
            if (!sampling) return;
            // The frame started at vsync "wake" is presented at the next vsync, or later if the
            // thread was late by a whole refresh or more; the next frame starts there.
            present = wake + VSYNC_NS * (1 + Math.max(0, now - wake) / VSYNC_NS);
            nextVsyncNs = present;
            if (lastPresentNs != 0) {
                int frameUs = (int) Math.min((present - lastPresentNs) / 1000L, Integer.MAX_VALUE);
                windowFrames++;
                if (session != null) session.frameTimes.add(frameUs);
            }
            lastPresentNs = present;
            if (present - windowStartNs < TICK_NS) return;
        }
        tick(present);
    }

    /** One sample: refresh the battery, read the machine, call slot 0, extend the session. */
    private void tick(long now) {
        Object[] args = slots.get();
        if (args == null) return;
        // Slot 12 makes the service rewrite the battery buffer before it is read.
        ((Runnable) args[12]).run();
        long current = battery.getLong(0);
        long voltage = battery.getLong(8);
        long batteryTemp = battery.getLong(16);

        long[] cpu = readCpuTimes();
        int usage = UNKNOWN;
        synchronized (this) {
            if (cpu != null && lastCpu != null && cpu[0] > lastCpu[0]) {
                long total = cpu[0] - lastCpu[0];
                long idle = cpu[1] - lastCpu[1];
                usage = (int) Math.round((total - idle) * 1000.0 / total);
            }
            lastCpu = cpu;
        }
        int cpuTemp = maxTemp(cpuZones);
        int gpuTemp = maxTemp(gpuZones);
        int skinTemp = maxTemp(skinZones);
        int batTemp = batteryTemp == Integer.MIN_VALUE ? UNKNOWN : (int) batteryTemp;
        long[] freqKHz = new long[cores];
        boolean hasFreq = false;
        for (int i = 0; i < cores; i++) {
            String line = readLine(new File(CPU + i + "/cpufreq/scaling_cur_freq"));
            if (line != null) {
                try {
                    freqKHz[i] = Long.parseLong(line.trim());
                    hasFreq = true;
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // Power from the battery values: µW = |µA| × mV / 1000 (0 while either is unknown).
        boolean known = current != Integer.MIN_VALUE && voltage != Integer.MIN_VALUE;
        long powerMicroW = known ? Math.abs(current) * voltage / 1000L : 0;

        int fps10;
        String text;
        boolean ended = trialEnded();
        synchronized (this) {
            long window = Math.max(now - windowStartNs, 1);
            fps10 = (int) Math.round(windowFrames * 1e10 / window);
            startWindow(now);
            text = topPackage == null ? "" : topPackage + "/" + topActivity;
            if (ended) {
                // The trial has ended: recording stops with the samples taken so far.
                endSession();
            } else if (session != null) {
                session.add(fps10, usage, cpuTemp, gpuTemp, batTemp, skinTemp,
                        hasFreq ? freqKHz : null, current, voltage, powerMicroW);
            }
        }
        if (ended) {
            fps10 = -10;
        }

        // [0] fps ×10, [1] layer text, [2..6] CPU usage, CPU, GPU, battery and skin temperature
        // ×10, [7] power ×10 mW, [8] frame power (power / fps) in mW, [9] core count,
        // [10..] core frequencies in kHz (0 where none can be read); the overlay draws them so.
        Object[] f = new Object[10 + cores];
        f[0] = fps10;
        f[1] = text;
        f[2] = usage;
        f[3] = cpuTemp;
        f[4] = gpuTemp;
        f[5] = batTemp;
        f[6] = skinTemp;
        f[7] = (int) (powerMicroW / 100L);
        f[8] = fps10 > 0 ? (int) (powerMicroW * 10L / fps10 / 1000L) : 0;
        f[9] = cores;
        for (int i = 0; i < cores; i++) {
            f[10 + i] = (int) freqKHz[i];
        }
        @SuppressWarnings("unchecked")
        ObjIntConsumer<Object[]> onFrame = (ObjIntConsumer<Object[]>) args[0];
        onFrame.accept(f, 0);
    }

    private void startWindow(long now) {
        windowStartNs = now;
        windowFrames = 0;
    }

    /** Slot 4: package, start and end time (ms), the record FlatBuffer; the version as the int. */
    private void deliver(Session s) {
        Object[] args = slots.get();
        if (args == null) return;
        @SuppressWarnings("unchecked")
        ObjIntConsumer<Object[]> onRecord = (ObjIntConsumer<Object[]>) args[4];
        onRecord.accept(new Object[]{s.packageName, s.start, s.end, s.toFlatBuffer(hasProcStat)}, RECORD_VERSION);
    }

    /** Sum of all and of idle jiffies from the "cpu" line of /proc/stat, or null. */
    static long[] readCpuTimes() {
        String line = readLine(new File(PROC_STAT));
        if (line == null || !line.startsWith("cpu ")) return null;
        String[] parts = line.trim().split("\\s+");
        long total = 0;
        long idle = 0;
        // user nice system idle iowait irq softirq steal (guest time is inside user already)
        for (int i = 1; i < parts.length && i <= 8; i++) {
            long v = Long.parseLong(parts[i]);
            total += v;
            if (i == 4 || i == 5) idle += v;
        }
        return new long[]{total, idle};
    }

    static int countCores() {
        int n = 0;
        try (BufferedReader r = new BufferedReader(new FileReader(PROC_STAT))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("cpu") && line.length() > 3 && Character.isDigit(line.charAt(3))) n++;
            }
        } catch (IOException ignored) {
        }
        return n;
    }

    /** Highest reading of the zones in tenths °C (the files hold m°C), or UNKNOWN. */
    static int maxTemp(List<File> zones) {
        int best = UNKNOWN;
        for (File f : zones) {
            String line = readLine(f);
            if (line == null) continue;
            try {
                best = Math.max(best, (int) (Long.parseLong(line.trim()) / 100L));
            } catch (NumberFormatException ignored) {
            }
        }
        return best;
    }

    static String readLine(File f) {
        try (BufferedReader r = new BufferedReader(new FileReader(f))) {
            return r.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    /** The samples of one recorded session: one per second, and every frame time. */
    static final class Session {
        final String packageName;
        final long start;
        long end;
        final List<Integer> fps = new ArrayList<>();
        final List<Integer> frameTimes = new ArrayList<>();
        final List<Integer> cpuUsage = new ArrayList<>();
        final List<Integer> cpuTemp = new ArrayList<>();
        final List<Integer> gpuTemp = new ArrayList<>();
        final List<Integer> batteryTemp = new ArrayList<>();
        final List<Integer> skinTemp = new ArrayList<>();
        final List<long[]> cpuFreqs = new ArrayList<>();
        final List<Integer> current = new ArrayList<>();
        final List<Integer> voltage = new ArrayList<>();
        final List<Integer> power = new ArrayList<>();
        final List<Integer> framePower = new ArrayList<>();
        boolean hasBattery;

        Session(String packageName, long start) {
            this.packageName = packageName;
            this.start = start;
        }

        void add(int fps10, int usage, int cpuT, int gpuT, int batT, int skinT, long[] freqKHz,
                 long currentMicroA, long voltageMilliV, long powerMicroW) {
            fps.add(fps10);
            cpuUsage.add(Math.max(usage, 0));
            cpuTemp.add(cpuT);
            gpuTemp.add(gpuT);
            batteryTemp.add(batT);
            skinTemp.add(skinT);
            if (freqKHz != null) cpuFreqs.add(freqKHz.clone());
            // Battery: mA, mV, power in µW and power per frame per second.
            boolean known = currentMicroA != Integer.MIN_VALUE && voltageMilliV != Integer.MIN_VALUE;
            hasBattery |= known;
            current.add(known ? (int) (currentMicroA / 1000L) : 0);
            voltage.add(known ? (int) voltageMilliV : 0);
            power.add((int) powerMicroW);
            framePower.add(fps10 > 0 ? (int) (powerMicroW * 10L / fps10) : 0);
        }

        /**
         * Root table as ExportRecordsViewModel and the service read it: 0 [ushort] fps ×10,
         * 1 [ushort] frame times µs, 2 [ushort] CPU usage ×10, 3-6 [short] CPU, GPU, battery,
         * skin temperature ×10, 7 unused, 8 [table{0:[long]}] core kHz per sample, 9 [int]
         * current mA, 10 [int] voltage mV, 11 [int] power µW, 12 [int] frame power µW.
         */
        ByteBuffer toFlatBuffer(boolean withCpuUsage) {
            FlatBufferBuilder b = new FlatBufferBuilder(1024);
            int fpsVec = shorts(b, fps, 0, 0xFFFF);
            int frameVec = shorts(b, frameTimes, 0, 0xFFFF);
            int usageVec = withCpuUsage ? shorts(b, cpuUsage, 0, 0xFFFF) : 0;
            int cpuTVec = shorts(b, cpuTemp, Short.MIN_VALUE, Short.MAX_VALUE);
            int gpuTVec = shorts(b, gpuTemp, Short.MIN_VALUE, Short.MAX_VALUE);
            int batTVec = shorts(b, batteryTemp, Short.MIN_VALUE, Short.MAX_VALUE);
            int skinTVec = shorts(b, skinTemp, Short.MIN_VALUE, Short.MAX_VALUE);
            int freqVec = 0;
            if (!cpuFreqs.isEmpty()) {
                int[] tables = new int[cpuFreqs.size()];
                for (int i = 0; i < tables.length; i++) {
                    long[] cores = cpuFreqs.get(i);
                    b.startVector(8, cores.length, 8);
                    for (int j = cores.length - 1; j >= 0; j--) b.addLong(cores[j]);
                    int longs = b.endVector();
                    b.startTable(1);
                    b.addOffset(0, longs, 0);
                    tables[i] = b.endTable();
                }
                freqVec = b.createVectorOfTables(tables);
            }
            int currentVec = hasBattery ? ints(b, current) : 0;
            int voltageVec = hasBattery ? ints(b, voltage) : 0;
            int powerVec = hasBattery ? ints(b, power) : 0;
            int framePowerVec = hasBattery ? ints(b, framePower) : 0;
            b.startTable(13);
            b.addOffset(0, fpsVec, 0);
            b.addOffset(1, frameVec, 0);
            b.addOffset(2, usageVec, 0);
            b.addOffset(3, cpuTVec, 0);
            b.addOffset(4, gpuTVec, 0);
            b.addOffset(5, batTVec, 0);
            b.addOffset(6, skinTVec, 0);
            b.addOffset(8, freqVec, 0);
            b.addOffset(9, currentVec, 0);
            b.addOffset(10, voltageVec, 0);
            b.addOffset(11, powerVec, 0);
            b.addOffset(12, framePowerVec, 0);
            b.finish(b.endTable());
            return b.dataBuffer();
        }

        private static int shorts(FlatBufferBuilder b, List<Integer> values, int min, int max) {
            b.startVector(2, values.size(), 2);
            for (int i = values.size() - 1; i >= 0; i--) {
                b.addShort((short) Math.max(min, Math.min(max, values.get(i))));
            }
            return b.endVector();
        }

        private static int ints(FlatBufferBuilder b, List<Integer> values) {
            b.startVector(4, values.size(), 4);
            for (int i = values.size() - 1; i >= 0; i--) {
                b.addInt(values.get(i));
            }
            return b.endVector();
        }
    }
}
