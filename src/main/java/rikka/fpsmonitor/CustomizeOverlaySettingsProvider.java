/*
 * Acts as the preference store for the overlay customization screen, mapping short preference keys
 * onto the FPS monitor service. Writes call a setter on FpsMonitorManager.service and are dropped
 * while the manager is not connected. Reads never reach the service and answer from the cached
 * FpsMonitorManager.configState value. A get falls back to the caller's default while that value
 * is null. Unknown keys are ignored on write and return the default on read. The gravity setting
 * is stored as an int on the service, so putString and getString convert between position names
 * and Gravity flags.
 */
package rikka.fpsmonitor;

import android.annotation.SuppressLint;
import android.os.RemoteException;
import android.view.Gravity;

import androidx.preference.PreferenceDataStore;

public final class CustomizeOverlaySettingsProvider extends PreferenceDataStore {
    @Override
    public final void putBoolean(String key, boolean value) {
        if (!FpsMonitorManager.connected) {
            return;
        }
        if (key == null) {
            return;
        }

        switch (key) {
            case "d":
                try {
                    FpsMonitorManager.service.setFpsEnabled(value);
                } catch (RemoteException e) {
                    // Binder failures are rethrown unchecked, because PreferenceDataStore methods
                    // cannot declare RemoteException; the preference change then fails loudly
                    // instead of being silently lost.
                    throw new RuntimeException(e);
                }
                break;
            case "a2":
                try {
                    FpsMonitorManager.service.setFrameTimeEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a3":
                try {
                    FpsMonitorManager.service.setCpuTemperatureEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a4":
                try {
                    FpsMonitorManager.service.setGpuTemperatureEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a5":
                try {
                    FpsMonitorManager.service.setBatteryTemperatureEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a6":
                try {
                    FpsMonitorManager.service.setSkinTemperatureEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a7":
                try {
                    FpsMonitorManager.service.setCpuUsageEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a9":
                try {
                    FpsMonitorManager.service.setBackgroundEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a11":
                try {
                    FpsMonitorManager.service.setNetworkRxEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a12":
                try {
                    FpsMonitorManager.service.setNetworkTxEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            // Capture hiding is sent only when a config is present and compat mode is off.
            // Otherwise the write is discarded, which matches getBoolean reporting false for this
            // key in those cases.
            case "a13": {
                var monitorConfig = FpsMonitorManager.configState.getValue();
                var supported = monitorConfig != null && !monitorConfig.compatModeEnabled;
                if (supported) {
                    try {
                        FpsMonitorManager.service.setHideFromCaptures(value);
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                }
                break;
            }
            case "a14":
                try {
                    FpsMonitorManager.service.setVoltageEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a15":
                try {
                    FpsMonitorManager.service.setPowerEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a16":
                try {
                    FpsMonitorManager.service.setFramePowerEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a17":
                try {
                    FpsMonitorManager.service.setBatteryPowerEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            // The same support gate as "a13" applies here.
            case "a18": {
                var monitorConfig = FpsMonitorManager.configState.getValue();
                var supported = monitorConfig != null && !monitorConfig.compatModeEnabled;
                if (supported) {
                    // The preference hides the overlay, the service takes whether to show it
                    value = !value;
                    try {
                        FpsMonitorManager.service.setShowOnLockScreen(value);
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                }
                // The inversion mirrors getBoolean, which returns the negated showOnLockScreen.
                // For example, checking the switch sends setShowOnLockScreen(false), and a later
                // read gives !false, which is true.
                break;
            }
            case "a19":
                try {
                    FpsMonitorManager.service.setCurrentEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a20":
                try {
                    FpsMonitorManager.service.setCpuFrequencyEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "b":
                try {
                    FpsMonitorManager.service.setExtraTextEnabled(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
        }
    }

    @Override
    public final void putInt(String key, int value) {
        if (!FpsMonitorManager.connected) {
            return;
        }
        if (key == null) {
            return;
        }

        switch (key) {
            case "e":
                try {
                    FpsMonitorManager.service.setTextSize(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "f":
                try {
                    FpsMonitorManager.service.setHorizontalPadding(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "g":
                try {
                    FpsMonitorManager.service.setVerticalPadding(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a8":
                try {
                    FpsMonitorManager.service.setTextColor(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "a10":
                try {
                    FpsMonitorManager.service.setBackgroundColor(value);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                break;
        }
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public final void putString(String key, String value) {
        if (!FpsMonitorManager.connected) {
            return;
        }

        if ("a1".equals(key)) {
            int gravity;
            // A null value and any unrecognised name both fall back to RIGHT | TOP. This is the
            // same position getString reports for an unknown gravity.
            if (value == null) {
                gravity = Gravity.RIGHT | Gravity.TOP;
            } else {
                switch (value) {
                    case "top_left":
                        gravity = Gravity.LEFT | Gravity.TOP;
                        break;
                    case "top_right":
                        gravity = Gravity.RIGHT | Gravity.TOP;
                        break;
                    case "top_center":
                        gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                        break;
                    case "bottom_left":
                        gravity = Gravity.LEFT | Gravity.BOTTOM;
                        break;
                    case "bottom_right":
                        gravity = Gravity.RIGHT | Gravity.BOTTOM;
                        break;
                    case "bottom_center":
                        gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        break;
                    case "center_left":
                        gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        break;
                    case "center_right":
                        gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        break;
                    case "center":
                        gravity = Gravity.CENTER;
                        break;
                    default:
                        gravity = Gravity.RIGHT | Gravity.TOP;
                }
            }

            // Every branch above assigns gravity, so the service always receives a concrete
            // position for "a1".
            try {
                FpsMonitorManager.service.setGravity(gravity);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        var config = FpsMonitorManager.configState.getValue();
        if (config == null) {
            return defaultValue;
        }
        if (key == null) {
            return defaultValue;
        }

        switch (key) {
            case "a2":
                return config.frameTimeEnabled;
            case "b":
                return config.extraTextEnabled;
            case "a3":
                return config.cpuTemperatureEnabled;
            case "a4":
                return config.gpuTemperatureEnabled;
            case "a5":
                return config.batteryTemperatureEnabled;
            case "a6":
                return config.skinTemperatureEnabled;
            case "a7":
                return config.cpuUsageEnabled;
            case "a9":
                return config.backgroundEnabled;
            case "a11":
                return config.netRxEnabled;
            case "a12":
                return config.netTxEnabled;
            // Compat mode forces false here even if hideFromCaptures is set, so the switch cannot
            // show a state the provider refuses to write.
            case "a13": {
                var monitorConfig = FpsMonitorManager.configState.getValue();
                var supported = monitorConfig != null && !monitorConfig.compatModeEnabled;
                if (!supported) {
                    return false;
                }
                return config.hideFromCaptures;
            }
            case "d":
                return config.fpsEnabled;
            case "a14":
                return config.voltageEnabled;
            case "a15":
                return config.powerEnabled;
            case "a16":
                return config.framePowerEnabled;
            case "a17":
                return config.batteryPowerEnabled;
            // The value is stored inverted. The preference means "hide on lock screen", while the
            // config holds whether the overlay is shown there.
            case "a18":
                return !config.showOnLockScreen;
            case "a19":
                return config.currentEnabled;
            case "a20":
                return config.cpuFrequencyEnabled;
            default:
                return defaultValue;
        }
    }

    @Override
    public final int getInt(String key, int defaultValue) {
        var config = FpsMonitorManager.configState.getValue();
        if (config == null) {
            return defaultValue;
        }
        if (key == null) {
            return defaultValue;
        }

        switch (key) {
            case "e":
                return config.textSize;
            case "f":
                return config.horizontalPadding;
            case "g":
                return config.verticalPadding;
            case "a8":
                return config.textColor;
            case "a10":
                return config.backgroundColor;
            default:
                return defaultValue;
        }
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public final String getString(String key, String fallback) {
        var config = FpsMonitorManager.configState.getValue();
        if (config == null) {
            return fallback;
        }

        if ("a1".equals(key)) {
            // Each position the setter sends maps back to its name. Any other stored gravity reads
            // as "top_right".
            switch (config.gravity) {
                case (Gravity.LEFT | Gravity.TOP):
                    return "top_left";
                case (Gravity.RIGHT | Gravity.TOP):
                    return "top_right";
                case (Gravity.LEFT | Gravity.BOTTOM):
                    return "bottom_left";
                case (Gravity.RIGHT | Gravity.BOTTOM):
                    return "bottom_right";
                case (Gravity.CENTER_HORIZONTAL | Gravity.TOP):
                    return "top_center";
                case (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM):
                    return "bottom_center";
                case (Gravity.LEFT | Gravity.CENTER_VERTICAL):
                    return "center_left";
                case (Gravity.RIGHT | Gravity.CENTER_VERTICAL):
                    return "center_right";
                case Gravity.CENTER:
                    return "center";
                default:
                    return "top_right";
            }
        } else {
            // Only "a1" is a string preference. Every other key gets the caller's fallback.
            return fallback;
        }
    }
}
