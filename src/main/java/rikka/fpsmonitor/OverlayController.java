package rikka.fpsmonitor;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The overlay window: a small box of text lines with the figures of the app in front. The
 * privileged service draws it from the native frames; the app draws the same window itself in
 * compatibility mode from the shared memory.
 *
 * <p>The 15 items, by index: 0 FPS, 1 frame time, 2 CPU usage, 3 CPU temperature, 4 GPU
 * temperature, 5 battery temperature, 6 skin temperature, 7 CPU frequencies, 8 battery current,
 * 9 network upload, 10 network download, 11 battery voltage, 12 power, 13 frame power, 14 battery
 * power (current × voltage). The primary text (fpsText) holds the enabled items, one a line; the
 * secondary text (extraTextView) holds the text the native library sends with each frame.
 */
public final class OverlayController {

    public static final class OverlayItem extends OverlayRenderer.Item {
        public final int label;

        public OverlayItem(int label) {
            this.label = label;
        }
    }

    /** Shown when not hidden: each line starts with its item's label (the "legacy" layout). */
    public static final class ItemNames {
        public boolean hidden = true;
    }

    public static final ArrayList<OverlayItem> items = new ArrayList<>();

    public static final ItemNames itemNames = new ItemNames();

    static {
        int[] labels = {
                R.string.customize_overlay_fps, R.string.customize_overlay_frame_time,
                R.string.customize_overlay_cpu_usage, R.string.customize_overlay_cpu_temperature,
                R.string.customize_overlay_gpu_temperature, R.string.customize_overlay_battery_temperature,
                R.string.customize_overlay_skin_temperature, R.string.customize_overlay_cpu_frequency,
                R.string.customize_overlay_current, R.string.customize_overlay_network_tx,
                R.string.customize_overlay_network_rx, R.string.customize_overlay_voltage,
                R.string.customize_overlay_power, R.string.customize_overlay_frame_power,
                R.string.customize_overlay_battery_power};
        for (int label : labels) {
            items.add(new OverlayItem(label));
        }
        items.get(0).enabled = true;
    }

    /** Hiding the window from screen captures needs SurfaceControl.Transaction.setSkipScreenshot. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** Colours the whole text of view (an ARGB value; the long carries it unsigned). */
    public static void setTextColor(View view, int start, int end, boolean all, long color) {
        if (!(view instanceof TextView)) {
            return;
        }
        ((TextView) view).setTextColor((int) color);
    }

    public final Context context;
    public final Resources resources;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;

    public LinearLayout container;
    public TextView fpsText;
    public TextView extraTextView;
    public GradientDrawable backgroundDrawable;
    public boolean attached;

    /**
     * Shown in place of the figures once the native side reports fps -1 (trial over). The owner
     * may set it (the service from setConfig's "e"); until then the app's own string is used.
     */
    public String trialEndedText;

    private boolean hideFromCaptures;

    /**
     * The views are built with context; assets are the app's own, so the labels come from the
     * app's resources even when context belongs to another package (the shell).
     */
    public OverlayController(Context context, AssetManager assets) {
        this.context = context;
        Resources base = context.getResources();
        this.resources = new Resources(assets, base.getDisplayMetrics(), base.getConfiguration());
        this.windowManager = context.getSystemService(WindowManager.class);
        int type = Process.myUid() < Process.FIRST_APPLICATION_UID
                ? WindowManager.LayoutParams.TYPE_SECURE_SYSTEM_OVERLAY
                : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        this.layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.setTitle("FpsMonitorOverlay");
    }

    /** True once the views exist. */
    public boolean isReady() {
        return container != null;
    }

    public boolean isShowing() {
        return attached;
    }

    private void createViews() {
        if (container != null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(0x80000000);
        backgroundDrawable.setCornerRadius(4 * density);
        fpsText = new TextView(context);
        extraTextView = new TextView(context);
        container.addView(fpsText);
        container.addView(extraTextView);
    }

    /** Builds the views if needed and applies the whole service config to them. */
    public void update(float fps, MonitorConfig config) {
        configure(config.skinTemperatureEnabled, config.extraTextEnabled, config.fpsEnabled, config.cpuUsageEnabled,
                config.frameTimeEnabled, config.cpuTemperatureEnabled, config.gpuTemperatureEnabled, config.batteryTemperatureEnabled,
                config.netRxEnabled, config.netTxEnabled, config.voltageEnabled, config.powerEnabled,
                config.framePowerEnabled, config.batteryPowerEnabled, config.textSize, config.textColor & 0xFFFFFFFFL,
                config.horizontalPadding, config.verticalPadding, config.gravity, config.backgroundEnabled,
                config.backgroundColor, config.hideFromCaptures, config.showItemNames, config.currentEnabled,
                config.cpuFrequencyEnabled);
    }

    /**
     * The same settings as update, for the app's own copy in compatibility mode, in the order the
     * app's config holds them.
     */
    public void configure(boolean item6, boolean secondaryShown, boolean item0, boolean item2, boolean item1,
                          boolean item3, boolean item4, boolean item5, boolean item10, boolean item9,
                          boolean item11, boolean item12, boolean item13, boolean item14, int size,
                          long color, int horizontalPadding, int verticalPadding, int gravity,
                          boolean background, int backgroundColor, boolean hideCaptures, boolean labels,
                          boolean item8, boolean item7) {
        createViews();
        boolean[] enabled = {item0, item1, item2, item3, item4, item5, item6, item7, item8, item9,
                item10, item11, item12, item13, item14};
        for (int i = 0; i < enabled.length; i++) {
            items.get(i).enabled = enabled[i];
        }
        extraTextView.setVisibility(secondaryShown ? View.VISIBLE : View.GONE);
        setTextSize(size);
        setTextColor(fpsText, -1, -1, true, color);
        setTextColor(extraTextView, -1, -1, true, color);
        container.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setGravity(gravity, false);
        setBackgroundEnabled(background);
        backgroundDrawable.setTint(backgroundColor);
        setHideFromCaptures(hideCaptures, false);
        itemNames.hidden = !labels;
        updateLayout();
    }

    /** Text size in sp (6 to 48). */
    public void setTextSize(int size) {
        if (fpsText != null) {
            fpsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            extraTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size * 0.75f);
        }
    }

    /** Where the window sits on screen (Gravity bits). */
    public void setGravity(int gravity, boolean apply) {
        layoutParams.gravity = gravity;
        if (apply) {
            updateLayout();
        }
    }

    /** Hides the window from screenshots and screen recordings (API 31+). */
    public void setHideFromCaptures(boolean hide, boolean apply) {
        hideFromCaptures = hide;
        if (apply && attached) {
            applySkipScreenshot();
        }
    }

    /** Whether the rounded background is drawn behind the text. */
    public void setBackgroundEnabled(boolean visible) {
        if (container != null) {
            container.setBackground(visible ? backgroundDrawable : null);
        }
    }

    public void show() {
        if (attached || container == null) {
            return;
        }
        try {
            windowManager.addView(container, layoutParams);
            attached = true;
            applySkipScreenshot();
        } catch (Throwable e) {
            Log.e("FPSMonitorWindow", "Failed to add overlay view", e);
        }
    }

    public void hide() {
        if (!attached) {
            return;
        }
        attached = false;
        try {
            windowManager.removeViewImmediate(container);
        } catch (Throwable e) {
            Log.e("FPSMonitorWindow", "Failed to remove overlay view", e);
        }
    }

    private void updateLayout() {
        if (attached) {
            try {
                windowManager.updateViewLayout(container, layoutParams);
            } catch (Throwable e) {
                Log.e("FPSMonitorWindow", "Failed to update overlay view", e);
            }
        }
    }

    private void applySkipScreenshot() {
        if (!isSupported()) {
            return;
        }
        try {
            ViewRootImpl root = container.getViewRootImpl();
            SurfaceControl surface = root != null ? root.getSurfaceControl() : null;
            if (surface != null && surface.isValid()) {
                new SurfaceControl.Transaction().setSkipScreenshot(surface, hideFromCaptures).apply();
            }
        } catch (Throwable e) {
            Log.w("FPSMonitorWindow", "setSkipScreenshot", e);
        }
    }

    /**
     * Writes one frame. fps is -1 once the trial is over; temperatures are °C, current µA (signed),
     * voltage mV, cpuFreqs kHz, the network values bytes since the previous frame; Integer.MIN_VALUE
     * (or a temperature below -3000) means unknown and the line is left out.
     */
    public void drawFrame(float fps, String text, float cpuUsage, float cpuTemperature, float gpuTemperature,
                          float batteryTemperature, float skinTemperature, int[] cpuFreqs, long rxBytes,
                          long txBytes, int current, int voltage, float power, int framePower) {
        if (container == null) {
            return;
        }
        extraTextView.setText(text != null ? text : "");
        if (fps < 0) {
            fpsText.setText(trialEndedText != null ? trialEndedText : resources.getString(R.string.overlay_trial_ended));
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).enabled) {
                continue;
            }
            String value = valueOf(i, fps, cpuUsage, cpuTemperature, gpuTemperature, batteryTemperature,
                    skinTemperature, cpuFreqs, rxBytes, txBytes, current, voltage, power, framePower);
            if (value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            if (!itemNames.hidden) {
                sb.append(resources.getString(items.get(i).label)).append(": ");
            }
            sb.append(value);
        }
        fpsText.setText(sb.toString());
    }

    private static String valueOf(int item, float fps, float cpuUsage, float cpuTemperature, float gpuTemperature,
                                  float batteryTemperature, float skinTemperature, int[] cpuFreqs, long rxBytes,
                                  long txBytes, int current, int voltage, float power, int framePower) {
        switch (item) {
            case 0:
                return String.format(Locale.ROOT, "%.1f FPS", fps);
            case 1:
                return fps > 0 ? String.format(Locale.ROOT, "%.2f ms", 1000f / fps) : null;
            case 2:
                return String.format(Locale.ROOT, "%.1f%%", cpuUsage);
            case 3:
                return temperature(cpuTemperature);
            case 4:
                return temperature(gpuTemperature);
            case 5:
                return temperature(batteryTemperature);
            case 6:
                return temperature(skinTemperature);
            case 7: {
                if (cpuFreqs == null || cpuFreqs.length == 0) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (int freq : cpuFreqs) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(freq / 1000);
                }
                return sb.append(" MHz").toString();
            }
            case 8:
                return current == Integer.MIN_VALUE ? null : (current / 1000) + " mA";
            case 9:
                return bytes(txBytes) + "/s \u2191";
            case 10:
                return bytes(rxBytes) + "/s \u2193";
            case 11:
                return voltage == Integer.MIN_VALUE ? null : voltage + " mV";
            case 12:
                return String.format(Locale.ROOT, "%.1f mW", power);
            case 13:
                return framePower + " mW";
            default:
                if (current == Integer.MIN_VALUE || voltage == Integer.MIN_VALUE) {
                    return null;
                }
                return ((long) current * voltage / 1000000L) + " mW";
        }
    }

    private static String temperature(float value) {
        return value < -3000 ? null : String.format(Locale.ROOT, "%.1f \u00b0C", value);
    }

    private static String bytes(long value) {
        if (value < 1024) {
            return value + " B";
        }
        if (value < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1f KB", value / 1024f);
        }
        return String.format(Locale.ROOT, "%.1f MB", value / (1024f * 1024f));
    }
}
